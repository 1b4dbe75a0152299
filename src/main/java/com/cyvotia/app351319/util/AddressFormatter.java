package com.cyvotia.app351319.util;

import android.location.Address;

/**
 * Joins an Address's feature name, every address line, locality, admin area and country into one
 * space-separated string, skipping parts that are null, blank or the literal "null".
 */
public final class AddressFormatter {
    public static final String format(Address address) {
        StringBuilder builder = new StringBuilder();

        if (!StringUtils.isNullOrBlankLiteral(address.getFeatureName())) {
            builder.append(address.getFeatureName()).append(" ");
        }

        // Bounds are inclusive; a max index of -1, meaning no lines, skips the loop.
        for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
            if (!StringUtils.isNullOrBlankLiteral(address.getAddressLine(i))) {
                builder.append(address.getAddressLine(i)).append(" ");
            }
        }

        if (!StringUtils.isNullOrBlankLiteral(address.getLocality())) {
            builder.append(address.getLocality()).append(" ");
        }

        if (!StringUtils.isNullOrBlankLiteral(address.getAdminArea())) {
            builder.append(address.getAdminArea()).append(" ");
        }

        if (!StringUtils.isNullOrBlankLiteral(address.getCountryName())) {
            builder.append(address.getCountryName()).append(" ");
        }

        // trim drops the trailing space; with no usable parts the result is empty.
        return builder.toString().trim();
    }
}

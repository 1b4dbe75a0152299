package com.cyvotia.app351319.util;

import android.os.Environment;

/**
 * Reports whether external storage is currently mounted with read and write access.
 */
public final class StorageUtils {
    public static final boolean isExternalStorageMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}

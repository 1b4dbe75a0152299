package com.cyvotia.app351319.util;

import android.content.DialogInterface;

/**
 * Dialog button listener that only dismisses the dialog it was clicked in.
 */
final class DismissOnClickListener implements DialogInterface.OnClickListener {

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        dialog.dismiss();
    }

}

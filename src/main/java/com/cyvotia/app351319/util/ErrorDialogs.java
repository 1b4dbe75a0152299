package com.cyvotia.app351319.util;

import android.app.AlertDialog;
import android.content.Context;

import com.cyvotia.app351319.R;
import com.cyvotia.app351319.error.AppLog;

/**
 * Shows a non-cancelable error dialog with the given message that closes only through its OK
 * button.
 */
public final class ErrorDialogs {

    public static final void showErrorDialog(Context context, CharSequence message) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setMessage(message).setTitle("Error").setIcon(R.drawable.error).setCancelable(false).setPositiveButton("OK", new DismissOnClickListener());

            builder.create().show();
        } catch (Exception e) {
            AppLog.reportException(e);
        }
    }
}

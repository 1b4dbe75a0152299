/*
 * Ends a load with a message. The activity's spinner is hidden and its refresh button shown, and
 * then the message's "text" string is shown in an error dialog.
 */
package com.cyvotia.app351319.feed.handler;

import android.os.Message;
import android.view.View;

import com.cyvotia.app351319.R;
import com.cyvotia.app351319.activity.BaseActivity;
import com.cyvotia.app351319.util.ErrorDialogs;
import com.cyvotia.app351319.handler.MessageHandler;

public final class MessageToastHandler implements MessageHandler {
    
    @Override
    public final void handle(BaseActivity activity, Message msg) {
        View loaderRefresh = activity.findViewById(R.id.slider_refresh);
        View loaderProgress = activity.findViewById(R.id.slider_progress);
        loaderProgress.setVisibility(View.GONE);
        loaderRefresh.setVisibility(View.VISIBLE);
        ErrorDialogs.showErrorDialog(activity, msg.getData().getString("text"));
    }

}

/*
 * Shows the error screen for a failed load. The result code in the message is turned into text by
 * ResultMessages, and the loader title is set. The spinner then gives way to the refresh button.
 * Finally the error view is shown with the view id and section text carried in the message.
 */
package com.cyvotia.app351319.feed.handler;

import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.cyvotia.app351319.R;
import com.cyvotia.app351319.ServiceManager;
import com.cyvotia.app351319.activity.BaseActivity;
import com.cyvotia.app351319.cache.ResultMessages;
import com.cyvotia.app351319.handler.MessageHandler;

public final class ErrorHandler implements MessageHandler {
    
    @Override
    public final void handle(BaseActivity activity, Message msg) {
        TextView loaderTitle = (TextView)activity.findViewById(R.id.slider_text);
        TextView loaderError = (TextView)activity.findViewById(R.id.error_text);
        // A missing key reads as 0 for the ints and null for the string.
        int code = msg.getData().getInt("result");
        int viewId = msg.getData().getInt("view");
        String text = msg.getData().getString("section");
        loaderError.setText(ResultMessages.getMessage(activity, code));
        loaderTitle.setText("Aw Snap!");
        View loaderRefresh = activity.findViewById(R.id.slider_refresh);
        View loaderProgress = activity.findViewById(R.id.slider_progress);
        loaderProgress.setVisibility(View.GONE);
        loaderRefresh.setVisibility(View.VISIBLE);
        ServiceManager.getInstance().getViewService().showView(R.id.errorview, viewId, text);
    }

}

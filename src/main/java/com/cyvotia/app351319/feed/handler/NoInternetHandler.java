/*
 * Shows the error screen when there is no connection. It works like ErrorHandler, but puts a fixed
 * message in both the title and the error text and reads no result code. The view id and section
 * text from the message go to the error view.
 */
package com.cyvotia.app351319.feed.handler;

import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.cyvotia.app351319.R;
import com.cyvotia.app351319.ServiceManager;
import com.cyvotia.app351319.activity.BaseActivity;
import com.cyvotia.app351319.handler.MessageHandler;

public final class NoInternetHandler implements MessageHandler {
    @Override
    public final void handle(BaseActivity activity, Message msg) {
        TextView loaderTitle = (TextView)activity.findViewById(R.id.slider_text);
        TextView loaderError = (TextView)activity.findViewById(R.id.error_text);
        // A missing key reads as 0 for the view id and null for the section text.
        int viewId = msg.getData().getInt("view");
        String text = msg.getData().getString("section");
        loaderError.setText("No Internet Connection");
        loaderTitle.setText("No Internet Connection");
        View loaderRefresh = activity.findViewById(R.id.slider_refresh);
        View loaderProgress = activity.findViewById(R.id.slider_progress);
        loaderProgress.setVisibility(View.GONE);
        loaderRefresh.setVisibility(View.VISIBLE);
        ServiceManager.getInstance().getViewService().showView(R.id.errorview, viewId, text);
    }

}

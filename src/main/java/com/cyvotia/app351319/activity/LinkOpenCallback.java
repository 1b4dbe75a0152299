/*
 * URL handler that asks IntentUtils.openUrl to open the URL from the activity. Only when that
 * returns false does it show the link error dialog instead.
 */
package com.cyvotia.app351319.activity;

import com.cyvotia.app351319.R;
import com.cyvotia.app351319.web.IntentUtils;
import com.cyvotia.app351319.web.UrlHandler;
import com.cyvotia.app351319.util.ErrorDialogs;

final class LinkOpenCallback implements UrlHandler {

    private WebViewActivity activity;

    LinkOpenCallback(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleUrl(String url) {
        boolean success = IntentUtils.openUrl(activity, url);
        if (!success) {
            ErrorDialogs.showErrorDialog(activity, activity.getString(R.string.url_link_error_message));
        }
    }
}

/*
 * Background task that trims stored feed entries: it opens a FeedEntryTrimmer on the first Context
 * passed and purges status 1 entries beyond the max.entries config value, 100 by default,
 * discarding the count.
 */
package com.cyvotia.app351319.feed;

import android.content.Context;
import android.os.AsyncTask;

import com.cyvotia.app351319.ServiceManager;
import com.cyvotia.app351319.error.AppLog;

import java.sql.SQLException;

public final class FeedTrimTask extends AsyncTask<Context, String , Void>
{

    @Override
    protected final Void doInBackground(Context... contexts)
    {
        try
        {
            FeedEntryTrimmer trimmer = new FeedEntryTrimmer (contexts[0]);

            int maxEntities = ServiceManager.getInstance().getConfigService().getConfigStore().getInt ("max.entries", 100);
            trimmer.purgeEntries (maxEntities);
        }
        catch (SQLException e)
        {
            AppLog.reportException (e);
        }

        return null;
    }

}

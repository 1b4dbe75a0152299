/*
 * Starts feed and album loads for the screen, and downloads, stores and reads feeds through
 * ORMLite. loadFeed and loadAlbum put up the loader view and hand a FeedLoadCallback to the shared
 * feed store. loadFeed also keeps its callback on the singleton, so the next loadFeed call can
 * cancel it. fetchAndSave runs a download in order: it looks up the stored feed, loads the source
 * through the feed cache, syncs the entries into the database, reloads them and saves the update
 * time. Text, progress and errors go to the ResultCallback along the way.
 */
package com.cyvotia.app351319.feed;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.cyvotia.app351319.R;
import com.cyvotia.app351319.ServiceManager;
import com.cyvotia.app351319.activity.BaseActivity;
import com.cyvotia.app351319.cache.ResultMessages;
import com.cyvotia.app351319.callback.ResultCallback;
import com.cyvotia.app351319.feed.callback.FeedLoadCallback;
import com.cyvotia.app351319.controller.MetricsModule;
import com.cyvotia.app351319.error.AppLog;
import com.cyvotia.app351319.feed.components.Entity;
import com.cyvotia.app351319.feed.components.Feed;
import com.cyvotia.app351319.feed.components.FeedEntity;
import com.cyvotia.app351319.feed.load.FeedLoadResult;
import com.cyvotia.app351319.loader.FixedTextSource;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.Date;
import java.util.List;

public final class FeedLoader {
    /**
     * The one shared instance. currentFeedCallback lives on it, so every loadFeed made through
     * getInstance sees the load started before it.
     */
    private static final FeedLoader INSTANCE = new FeedLoader();

    /**
     * Callback of the latest loadFeed call, null until the first one. It is used only to cancel
     * that load when a newer one starts.
     */
    private FeedLoadCallback currentFeedCallback;

    public static final FeedLoader getInstance() {
        return INSTANCE;
    }

    public final FeedLoadCallback loadFeed(BaseActivity activity, String url, String label, boolean indicateRefresh) {
        FeedLoadCallback callback;

        MetricsModule.getLogger().info("Loading feed [" + url + "]");
        ((TextView)activity.findViewById(R.id.slider_text)).setText("Loading...");
        View refreshView = activity.findViewById(R.id.slider_refresh);
        // The spinner is shown and the refresh button hidden until a result handler swaps them
        // back.
        activity.findViewById(R.id.slider_progress).setVisibility(View.VISIBLE);
        refreshView.setVisibility(View.GONE);
        
        // The old load and the queue are cancelled before the new load is queued. cancel run
        // later would also drop the new load.
        if (currentFeedCallback != null) {
            currentFeedCallback.cancel();
            ServiceManager.getInstance().getFeedService().getFeedStore().cancel();
        }

        ServiceManager.getInstance().getViewService().showView(R.id.loaderview);
        callback = new FeedLoadCallback(activity, url, label, R.id.feedview, 10001, 10006, indicateRefresh);
        // The callback becomes current before the store is asked to load, so a loadFeed made
        // during this load can cancel it.
        currentFeedCallback = callback;

        ServiceManager.getInstance().getFeedService().getFeedStore().loadFeed(url, callback);
        return callback;
    }

    /**
     * Works like loadFeed but targets the album view. It leaves the spinner and refresh button
     * alone, cancels nothing, and does not store its callback in currentFeedCallback.
     */
    public static void loadAlbum(BaseActivity activity, String url, String label, boolean indicateRefresh) {
        FeedLoadCallback callback;

        MetricsModule.getLogger().info("Loading album [" + url + "]");
        ((TextView)activity.findViewById(R.id.slider_text)).setText("Loading...");

        ServiceManager.getInstance().getViewService().showView(R.id.loaderview);
       callback = new FeedLoadCallback(activity, url, label, R.id.albumview, 10003, 10006, indicateRefresh);

       ServiceManager.getInstance().getFeedService().getFeedStore().loadFeed(url, callback);
    }

    /**
     * Returns the first stored Feed whose url column equals url, or null when none matches.
     */
    public static Feed findFeed(String url) throws SQLException{
        Dao<Feed, Integer> feedDao = feedDao();
        return  feedDao.queryForFirst(feedDao.queryBuilder().where().eq("url", url).prepare());


    }
    
    public static Entity findEntity(String url) throws SQLException{
        Dao<Entity, Integer> entityDao =ServiceManager.getInstance().getDatabaseService().getHelper().getDao(Entity.class);
        QueryBuilder<Entity, Integer> queryBuilder = entityDao.queryBuilder();
        return entityDao.queryForFirst(queryBuilder.where().eq("url", url).prepare());
}

    private static Dao<Feed,Integer> feedDao() throws SQLException {
        return ServiceManager.getInstance().getDatabaseService().getHelper()
                .getDao(Feed.class);
    }

    /**
     * A subquery collects the entity_id values of this feed's FeedEntity rows. The outer query
     * keeps entities whose url is among those values and whose status is not 1, and sorts them
     * newest pubdate first.
     */
    public static List queryEntries(Feed feed) throws SQLException {
        OrmLiteSqliteOpenHelper helper = ServiceManager.getInstance().getDatabaseService().getHelper();
        Dao<Entity, Integer> entityDao = helper.getDao(Entity.class);
        Dao<FeedEntity, Integer> refDao = helper.getDao(FeedEntity.class);
        QueryBuilder<FeedEntity, Integer> entityIdQuery = refDao.queryBuilder();
        entityIdQuery.selectColumns("entity_id");
        entityIdQuery.where().eq("feed_id", feed.getId());
        QueryBuilder<Entity, Integer> qb = entityDao.queryBuilder();
        qb.where().in("url", entityIdQuery).and().ne("status", 1);
        qb.orderBy("pubdate", false);
        return entityDao.query(qb.prepare());
    }

    /**
     * Hands url to a new FeedLoadTask built on this loader and on callback.
     */
    public final void downloadFeed(Context context, String url, ResultCallback callback) {
        new FeedLoadTask(this, context, callback).execute(url);
    }


    public final FeedLoadResult fetch(Context context, final String url, ResultCallback callback) {
        //load from the net, save, get if differen feed
        return fetchAndSave(context, url, callback);
    }

    /**
     * look up feed
     * download it again, store the feed if it is not stored yet and hand its entries to the store
     * set feed update time, save it, callback for update message, exit
     */
    static FeedLoadResult fetchAndSave(Context context, final String url, final ResultCallback callback) {
        //look up the feed
        Feed feed = null;
        FeedLoadResult result = null;
        try {

            feed = findFeed(url);

            //load from source
            result = (FeedLoadResult)ServiceManager.getInstance().getFeedService().getFeedCache().load(new FixedTextSource(url), callback);
            // any result outside the success range is reported as a failure
            if ((result.getStatus() & 0x11000000) != 0x01000000) {
                if(callback != null) {
                    callback.onError(new Exception("Feed download failed with result [" + ResultMessages.getCodeName(result.getStatus()) +"]"), result.getStatus());
                }
            } else {
                if(callback != null) {
                    callback.onText("Saving...");
                }
                Feed downloadedFeed = result.getFeed();
                if (downloadedFeed != null) {
                    // On the first download of this url, the parsed feed is inserted and becomes
                    // the stored feed. Otherwise the existing row is kept and only its entries are
                    // synced.
                    if (feed == null) {
                        feed = downloadedFeed;
                        ServiceManager.getInstance().getDatabaseService().getHelper().getDao(Feed.class).create(downloadedFeed);
                    }
                    // FeedStore is built on the stored feed, so the downloaded entries are synced
                    // under that row and not under the parsed copy.
                    new FeedStore(context, feed).sync(downloadedFeed.getEntries(), callback);
                }
                // This runs even when the download carried no feed, so an already stored feed
                // still has its entries reloaded and its update time refreshed.
                if (feed != null) {
                    feed.setEntries(queryEntries(feed));
                    feed.setLastUpdated(new Date());
                    //update
                    feedDao().update(feed);
                }
                if(callback != null) {
                    // feed can be null here, when nothing was stored before and the download
                    // carried no feed.
                    callback.onProgress(feed, result.getStatus());
                }

            }

        } catch (SQLException sqle) {
            // SQL errors are not rethrown; the callback receives them. result stays null if the error
            // comes before the download returns.
            AppLog.reportException(sqle);
            if(callback != null) {
                callback.onError(sqle, 268439569);
            }

        }

        if (result != null) {
            // The caller gets the stored feed with its reloaded entries in place of the parsed
            // one, or null when none exists.
            result.setFeed(feed);
        } else {
            result = new FeedLoadResult();
            result.setStatus(268435457);
        }
        return result;

    }


}

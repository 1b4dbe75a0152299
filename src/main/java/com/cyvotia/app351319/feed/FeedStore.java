/*
 * Local storage side of the feed sync for one Feed. The FeedSyncer methods read the urls of
 * entities linked to the feed, find which incoming entities already exist by url, insert new ones
 * with their feed link, and mark removed ones with status 1 for FeedEntryTrimmer to purge later.
 * Inserts and status updates each run as one transaction through EntityInserter and
 * EntityStatusUpdater, which read the package-private DAO and feed fields directly. Database
 * errors are reported to AppLog rather than thrown.
 */
package com.cyvotia.app351319.feed;

import android.content.Context;

import com.cyvotia.app351319.db.DatabaseManager;
import com.cyvotia.app351319.db.FeedSyncer;
import com.cyvotia.app351319.error.AppLog;
import com.cyvotia.app351319.feed.components.Entity;
import com.cyvotia.app351319.feed.components.Feed;
import com.cyvotia.app351319.feed.components.FeedEntity;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.misc.TransactionManager;

import java.sql.SQLException;
import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public final class FeedStore extends FeedSyncer
{
    /**
     * Empty argument list for raw queries that bind nothing.
     */
    private static final String[] noArgs = {};



    /**
     * Member objects
     */
    private OrmLiteSqliteOpenHelper dbHelper;
    /**
     * Package-private so the transaction callables can use these DAOs and the feed.
     */
    Dao entityDao;
    Dao feedEntityDao;
    Feed feed;
    private TransactionManager transactionManager;



    /**
     * Constructor
     * @param ctx
     * @param feed
     * @throws SQLException 
     */
    public FeedStore (Context ctx, Feed feed) throws SQLException
    {
        dbHelper = DatabaseManager.getInstance().getHelper (ctx);
        entityDao = dbHelper.getDao (Entity.class);
        feedEntityDao = dbHelper.getDao (FeedEntity.class);
        this.feed = feed;
        transactionManager = new TransactionManager (dbHelper.getConnectionSource());
    }





    /**
     * Returns a TreeSet<String> of the Entity urls belonging to this feed
     */
    @Override
    public final Collection getLocalItems()
    {

        GenericRawResults grr = null;
        Set<String> localUrls = null;
        try
        {
            // Joins through FeedEntity so only entities linked to this feed are returned.
            grr = this.entityDao.queryRaw (
                        "SELECT E.url " +
                        "FROM Entity E " +
                        "INNER JOIN FeedEntity FE ON FE.entity_id = E.url " +
                        "INNER JOIN Feed F ON F.id = FE.feed_id " +
                        "WHERE F.id=?", String.valueOf (this.feed.getId())
                   );

            // A TreeSet keeps the urls sorted and drops duplicates.
            localUrls = new TreeSet<String>();
            for (String[] result : (List<String[]>) grr.getResults())
            {
                localUrls.add (result[0]);
            }
        }
        catch (SQLException e)
        {
            AppLog.reportException (e);
        }
        finally
        {
            if (grr != null)
            {
                try { grr.close(); }
                catch (SQLException e) { AppLog.reportException (e); }
            }
        }
        // Null when the query itself failed, so callers must handle null as well as an empty set.
        return localUrls;
    }


    /**
     * Returns the urls of the passed in entities that are already stored
     * in the local database.
     * <p />
     * Entity.COLUMN_FIELD.url MUST be populated in the passed in Collection
     * @returns Collection(String)
     */
    @Override
    public final Collection getRemoteIds (Collection remoteEntities)
    {

        if ((remoteEntities == null)
            || (remoteEntities.size() < 1))
        {
            // Null, not an empty set, is returned for no input.
            return null;
        }

        GenericRawResults grr = null;
        Set<String> remoteUrls = null;
        try
        {
            StringBuilder qryBuilder = new StringBuilder();
            // The IN list holds one quoted literal per entity; for urls a and b the query ends IN
            // ('a','b').
            qryBuilder.append ("SELECT E.url FROM Entity E WHERE E.url IN (");
            int counter = 0;
            for (Entity entity : (Iterable<Entity>) remoteEntities)
            {
                if (counter > 0) qryBuilder.append (",");

                // quotes inside the url are doubled so they stay within the literal
                String url = entity.getUrl();
                // A url containing a'b is written as 'a''b'; a null url becomes the text null
                // inside the quotes.
                qryBuilder.append ("'")
                        .append (url == null ? null : url.replace ("'", "''"))
                        .append ("'");

                ++ counter;
            }
            qryBuilder.append (")");
            // Values are inlined in the SQL, so noArgs is passed.
            grr = this.entityDao.queryRaw (qryBuilder.toString(), noArgs);


            remoteUrls = new TreeSet<String>();
            for (String[] result : (List<String[]>) grr.getResults())
            {
                remoteUrls.add (result[0]);
            }
        }
        catch (SQLException e)
        {
            AppLog.reportException (e);
        }
        finally
        {
            if (grr != null)
            {
                try { grr.close(); }
                catch (SQLException e) { AppLog.reportException (e); }
            }
        }
        return remoteUrls;
    }



    /**
     * Inserts a Collection of Entity objects
     * @param items
     * @return int Returns the number of successful insertions
     */
    @Override
    public final int insertItems (Collection items) 
    {
        int successCounter = 0;
        // A null collection inserts nothing and returns 0.
        if (items != null)
        {
            try
            {
                // If EntityInserter throws, the transaction rolls back and 0 is returned even if
                // some rows were counted.
                successCounter = (Integer) this.transactionManager
                        .callInTransaction (
                                new EntityInserter (this, items)
                );
            }
            catch (SQLException e)
            {
                AppLog.reportException (e);
            }
        }
        return successCounter;
    }


    /**
     * Marks the entities with the passed urls for purging
     * @param urls
     * @return the number of entities that were updated
     */
    @Override
    public final int deleteItems (Collection urls)
    {
        // Rows are not removed here; the status change leaves them for
        // FeedEntryTrimmer.purgeEntries.
        int successCounter = 0;
        if (urls != null)
        {
            try
            {
                // One transaction covers all urls; a thrown SQLException rolls back every update
                // and leaves the count at 0.
                successCounter = (Integer) this.transactionManager.callInTransaction (
                    new EntityStatusUpdater (this, urls)
                );
            }
            catch (SQLException e)
            {
                AppLog.reportException (e);
            }
        }
        return successCounter;
    }
}

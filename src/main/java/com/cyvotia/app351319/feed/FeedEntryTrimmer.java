package com.cyvotia.app351319.feed;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cyvotia.app351319.db.DatabaseManager;
import com.cyvotia.app351319.feed.components.Entity;
import com.cyvotia.app351319.feed.components.FeedEntity;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.misc.TransactionManager;

import java.sql.SQLException;
import java.util.HashSet;
import java.util.Set;

/**
 * Iterates over feed entry objects and removes old items, only saving the
 * number of recent entries set via config
 */
public final class FeedEntryTrimmer 
{

    
    
    /**
     * Member objects
     */
    private OrmLiteSqliteOpenHelper dbHelper;
    Dao entityDao;
    Dao feedEntityDao;
    private TransactionManager transactionManager;
    

    
    /**
     * Constructor
     * @param ctx
     * @throws SQLException 
     */
    public FeedEntryTrimmer (Context ctx) throws SQLException
    {
        this.dbHelper = DatabaseManager.getInstance().getHelper (ctx);
        this.entityDao = this.dbHelper.getDao (Entity.class);
        this.feedEntityDao = this.dbHelper.getDao (FeedEntity.class);
        this.transactionManager = new TransactionManager (dbHelper.getConnectionSource());
    }





    /**
     * Deletes the entries with status 1 that lie past the given count
     * @param maxEntries
     * @return int the number of deleted entries
     * @throws SQLException
     */
    public final int purgeEntries (int maxEntries) throws SQLException
    {
        Set<String> entityUrls = null;
        // Queries SQLite directly through the helper's readable database instead of the ORMLite
        // DAOs.
        SQLiteDatabase db = this.dbHelper.getReadableDatabase();
        Cursor cursor = null;
        int affectedRows = 0;


        try
        {
            // Only rows with status 1, the ones marked by deleteItems, are candidates. Without
            // ORDER BY, which rows are kept follows SQLite's returned order.
            cursor = db.rawQuery (
                        "SELECT E.url " +
                        "FROM Entity E where E.status=?",
	                    new String[] { String.valueOf (1) }
	               );

            // Nothing is deleted while fewer than maxEntries rows are marked.
            if (cursor.getCount() >= maxEntries)
            {
                // The cursor starts before the first row. With maxEntries 100 and 150 rows, the
                // loop stops on the 101st row, and the do-while collects it and every later row, 50
                // urls in all.
                for (int i = 0; i <= maxEntries; ++i)
                {
                    if (!cursor.moveToNext()) break;
                }

                if (!cursor.isAfterLast())
                {
                    entityUrls = new HashSet<String>();
                    do
                    {
                        entityUrls.add (cursor.getString (0));
                    } while (cursor.moveToNext());
                }
            }
            // Closed before the deletes run so the cursor is not open during the transaction. The
            // finally block covers early failures.
            cursor.close();
            if (entityUrls != null
                    && entityUrls.size() > 0)
            {
                // All purges share one transaction, so a failure rolls every delete back.
                affectedRows = (Integer) this.transactionManager.callInTransaction (
                            new EntryPurgeCallable (this, entityUrls)
                       );
            }
        }
        finally
        {
            if ((cursor != null) && (!cursor.isClosed()))
            {
                cursor.close();
            }
        }

        return affectedRows;
    }

}

/*
 * Marks stored entities as deleted for FeedStore.deleteItems, inside a transaction: each url is
 * looked up as the entity id, and a found entity gets status 1 and a fresh modified date before
 * being updated.
 */
package com.cyvotia.app351319.feed;

import com.cyvotia.app351319.feed.components.Entity;

import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;
import java.util.concurrent.Callable;

final class EntityStatusUpdater implements Callable 
{

    private FeedStore store;
    private Collection urls;
    EntityStatusUpdater (FeedStore store, Collection urls)
    {
        this.store = store;
        this.urls = urls;
    }

    /** 
     * Sets status 1 on each entity and returns the number of entities updated
     */
    @Override
    public final Object call() throws SQLException
    {
        int counter = 0;
        boolean success;

        for (String url : (Iterable<String>) this.urls)
        {
            success = false;

            // A url with no stored entity is skipped and not counted.
            Entity entity = (Entity) this.store.entityDao.queryForId (url);
            if (entity != null)
            {
                // Status 1 is the value FeedEntryTrimmer.purgeEntries selects for removal.
                entity.setStatus (1);
                entity.setDateModified (new Date());
                success = (1 == this.store.entityDao.update (entity));
            }
            if (success) ++counter;
        }

        return counter;
    }

}

/*
 * Inserts a batch of entities for one feed, run by FeedStore.insertItems inside a transaction. For
 * each Entity it stamps the creation date, creates the row through the store's entityDao, then
 * creates a FeedEntity row linking it to the store's feed, and counts only entities whose two
 * creates each reported one row.
 */
package com.cyvotia.app351319.feed;

import com.cyvotia.app351319.feed.components.Entity;
import com.cyvotia.app351319.feed.components.FeedEntity;

import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;
import java.util.concurrent.Callable;

final class EntityInserter implements Callable
{

    private FeedStore store;
    private Collection entities;
    EntityInserter (FeedStore store, Collection entities)
    {
        this.store = store;
        this.entities = entities;
    }

    /** 
     * Creates each entity with its feed association and returns the number
     * of entities for which both rows were created
     */
    @Override
    public final Object call() throws SQLException
    {
        int counter = 0;
        boolean success;
        
        for (Entity entity : (Iterable<Entity>) this.entities)
        {
            success = true;
            entity.setDateCreated (new Date());
            // The non-short-circuit & means the feed link below is still attempted when this
            // create does not report exactly one row.
            success = (1 == this.store.entityDao.create (entity)) & success;

            FeedEntity feedLink = new FeedEntity();
            feedLink.setFeed (this.store.feed);
            feedLink.setEntity (entity);
            success = (1 == this.store.feedEntityDao.create (feedLink)) & success;
            if (success) ++counter;
        }

        return counter;
    }

}

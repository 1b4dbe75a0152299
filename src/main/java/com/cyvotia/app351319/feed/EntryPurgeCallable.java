package com.cyvotia.app351319.feed;

import com.cyvotia.app351319.controller.MetricsModule;
import com.j256.ormlite.stmt.PreparedDelete;

import java.sql.SQLException;
import java.util.Set;
import java.util.concurrent.Callable;

/**
 * Deletes the entities with the given urls together with their feed
 * associations
 */
final class EntryPurgeCallable implements Callable 
{

    private FeedEntryTrimmer trimmer;
    private Set urls;
    EntryPurgeCallable (FeedEntryTrimmer trimmer, Set urls)
    {
        this.trimmer = trimmer;
        this.urls = urls;
    }

    /**
     * Executes the iteration of delete prepared statements on the database
     * and returns the total number of entity rows deleted
     */
    @Override
    public final Object call() throws SQLException
    {
        int affected = 0;
        // For each url, the FeedEntity links are deleted before the entity, so no link is left
        // pointing at a removed row.
        for (String url : (Iterable<String>) this.urls)
        {
            // Logs every purged url.
            MetricsModule.getLogger().info ("FeedEntryPurger purging entry " + url);
            
            int result = 0;

            // delete the entity association
            PreparedDelete feedEntityDelete = (PreparedDelete) this.trimmer.feedEntityDao
                    .deleteBuilder()
                    .where().eq ("entity_id", url)
                    .prepare();
            result = this.trimmer.feedEntityDao.delete (feedEntityDelete);

            // delete the entity (aka entry ) itself
            PreparedDelete entityDelete = (PreparedDelete) this.trimmer.entityDao
                    .deleteBuilder()
                    .where().eq ("url", url)
                    .prepare();
            // This overwrites the link-delete count, so the total returned counts only entity
            // rows.
            result = this.trimmer.entityDao.delete (entityDelete);

            affected += result;
        }
        return affected;
    }

}

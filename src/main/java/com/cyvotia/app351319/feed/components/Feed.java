package com.cyvotia.app351319.feed.components;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * One stored feed, keyed by a generated id and looked up by its url. The entries are not a
 * column: the parser fills them, and the loaders set them again from the Entity rows linked
 * through FeedEntity.
 */
@DatabaseTable(tableName="Feed")
public class Feed
{
    @DatabaseField(generatedId=true)
    private Integer id;

    @DatabaseField
    private String url;

    @DatabaseField
    private String title;

    @DatabaseField
    private Date lastUpdated;

    /**
     * Holds Entity objects.
     */
    private List entries;

    /**
     * No-argument constructor that OrmLite needs to build rows when reading.
     */
    public Feed()
    {
    }

    public final Integer getId()
    {
        return this.id;
    }

    public final void setUrl( String url )
    {
        this.url = url;
    }

    public final String getTitle()
    {
        return this.title;
    }

    public final void setTitle( String title )
    {
        this.title = title;
    }

    public final void setLastUpdated( Date lastUpdated )
    {
        this.lastUpdated = lastUpdated;
    }

    public final List getEntries()
    {
        return this.entries;
    }

    public final void setEntries( List entries )
    {
        this.entries = entries;
    }

    /**
     * Returns the first entry with the given url, or null when no entry has it or no entries are
     * set.
     */
    public final Entity findByUrl( String url )
    {
        if( this.entries != null && url != null )
        {
            for( Iterator i = this.entries.iterator(); i.hasNext(); )
            {
                Entity entity = ( Entity )i.next();
                if( url.equals( entity.getUrl() ) )
                {
                    return entity;
                }
            }
        }
        return null;
    }
}

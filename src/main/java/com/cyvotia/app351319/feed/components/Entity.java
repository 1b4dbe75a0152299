/*
 * Maps one feed entry to the OrmLite table Entity, with one column per annotated field, and
 * exposes it through plain accessors. FeedParser fills the text, date and media fields while
 * reading a feed, and the url returned by getIdentifier identifies the row both as primary key and
 * for a sync. Status and the two bookkeeping dates have only setters in this class, and OrmLite
 * reads those fields directly.
 */
package com.cyvotia.app351319.feed.components;

import com.cyvotia.app351319.db.Identifiable;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

/**
 * One feed entry, stored once per url: the url is the primary key, which FeedEntity.entity_id
 * refers to and which a sync compares. Status 1 marks an entry for purging.
 */
@DatabaseTable(tableName="Entity")
public class Entity implements Identifiable
{
    /**
     * The parser drops an entry whose url repeats within one feed, and it falls back to the guid
     * or id when there is no link, so every entry it builds carries a url.
     */
    @DatabaseField(id=true)
    private String url;

    @DatabaseField
    private String title;

    @DatabaseField
    private String summary;

    @DatabaseField
    private String authorName;

    /**
     * Parsed from the RSS pubDate first, otherwise from published, issued or dc:date, and failing
     * those from updated; it stays null when none of them parses.
     */
    @DatabaseField
    private Date pubdate;

    @DatabaseField
    private String thumbnailUrl;

    /**
     * The image, audio and video urls each keep the first enclosure whose lowercased MIME type
     * starts with image/, audio/ or video/; enclosures of any other type, or without a type, are
     * not stored.
     */
    @DatabaseField
    private String imageUrl;

    @DatabaseField
    private String playableAudioUrl;

    @DatabaseField
    private String playableVideoUrl;

    /**
     * Kept as the text the feed gave rather than as a number: a georss point such as "45.25
     * -71.92" splits on whitespace into "45.25" and "-71.92", and a point that does not split into
     * exactly two parts leaves both fields unset.
     */
    @DatabaseField
    private String geoPointLat;

    @DatabaseField
    private String geoPointLong;

    /**
     * 0 for a live entry. A primitive, so a new row never holds NULL, which the status filters
     * would drop.
     */
    @DatabaseField
    private int status;

    /**
     * Written only through setDateCreated and setDateModified below; no getter in this class reads
     * them back.
     */
    @DatabaseField
    private Date dateCreated;

    @DatabaseField
    private Date dateModified;

    /**
     * No-argument constructor that OrmLite needs to build rows when reading.
     */
    public Entity()
    {
    }

    /**
     * The url is the key a sync compares.
     */
    @Override
    public final Object getIdentifier()
    {
        return this.url;
    }

    public final String getUrl()
    {
        return this.url;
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

    public final String getSummary()
    {
        return this.summary;
    }

    public final void setSummary( String summary )
    {
        this.summary = summary;
    }

    public final String getAuthorName()
    {
        return this.authorName;
    }

    public final void setAuthorName( String authorName )
    {
        this.authorName = authorName;
    }

    public final Date getPubdate()
    {
        return this.pubdate;
    }

    public final void setPubdate( Date pubdate )
    {
        this.pubdate = pubdate;
    }

    public final String getThumbnailUrl()
    {
        return this.thumbnailUrl;
    }

    public final void setThumbnailUrl( String thumbnailUrl )
    {
        this.thumbnailUrl = thumbnailUrl;
    }

    public final String getImageUrl()
    {
        return this.imageUrl;
    }

    public final void setImageUrl( String imageUrl )
    {
        this.imageUrl = imageUrl;
    }

    public final String getPlayableAudioUrl()
    {
        return this.playableAudioUrl;
    }

    public final void setPlayableAudioUrl( String playableAudioUrl )
    {
        this.playableAudioUrl = playableAudioUrl;
    }

    public final String getPlayableVideoUrl()
    {
        return this.playableVideoUrl;
    }

    public final void setPlayableVideoUrl( String playableVideoUrl )
    {
        this.playableVideoUrl = playableVideoUrl;
    }

    public final String getGeoPointLat()
    {
        return this.geoPointLat;
    }

    public final void setGeoPointLat( String geoPointLat )
    {
        this.geoPointLat = geoPointLat;
    }

    public final String getGeoPointLong()
    {
        return this.geoPointLong;
    }

    public final void setGeoPointLong( String geoPointLong )
    {
        this.geoPointLong = geoPointLong;
    }

    public final void setStatus( int status )
    {
        this.status = status;
    }

    public final void setDateCreated( Date dateCreated )
    {
        this.dateCreated = dateCreated;
    }

    public final void setDateModified( Date dateModified )
    {
        this.dateModified = dateModified;
    }
}

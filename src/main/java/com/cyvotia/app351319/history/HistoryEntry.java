/*
 * Mutable record of one visited page: its url, title and an int position. Equality and hashing use
 * only the url, so two entries with the same url but different titles or positions count as equal.
 */
package com.cyvotia.app351319.history;

public final class HistoryEntry {
    public String url;
    public String title;
    public int position;

    @Override
    public final int hashCode() {
        int prime = 31;
        int result = 1;
        result = prime * result + (url == null ? 0 : url.hashCode());
        return result;
    }

    @Override
    public final boolean equals( Object obj ) {
        if ( this == obj ) return true;
        if ( obj == null ) return false;
        if ( getClass() != obj.getClass() ) return false;

        HistoryEntry other = (HistoryEntry)obj;
        if ( url == null ) {
            if ( other.url != null ) return false;
        } else if ( !url.equals( other.url ) ) return false;
        return true;
    }
}

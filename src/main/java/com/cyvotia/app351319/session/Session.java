/*
 * Persistable record of a session's start and end times, stored through InternalStoragePersistable
 * under a file name. toMap and fromMap convert the times to and from string values, with -1
 * meaning not set.
 */
package com.cyvotia.app351319.session;

import com.cyvotia.app351319.cache.store.InternalStoragePersistable;

import java.util.HashMap;
import java.util.Map;

public class Session extends InternalStoragePersistable {
    private final Map properties;
    private long startTime;
    private long endTime;

    public Session() {
        // SessionFileFilter matches the "session_" prefix, which lets SessionQueue.loadPending
        // find these files again.
        super( "session_" + System.currentTimeMillis() );
        properties = new HashMap();
        this.startTime = -1;
        this.endTime = -1;
    }

    public Session( String filename ) {
        super( filename );
        properties = new HashMap();
        this.startTime = -1;
        this.endTime = -1;
    }

    @Override
    public final Map toMap() {
        // Writes into and returns the session's own map, so the caller receives the live instance
        // rather than a copy.
        properties.put( "startTimeMS", String.valueOf( startTime ) );
        properties.put( "endTimeMS", String.valueOf( endTime ) );
        return properties;
    }

    @Override
    public final void fromMap( Map properties ) {
        // Only the two time keys are read, and other keys in the given map are not kept. A missing
        // key yields -1, and a non-numeric value makes Long.parseLong throw NumberFormatException.
        this.startTime = ( properties.get( "startTimeMS" ) == null ) ? -1L : Long.parseLong( (String)properties.get( "startTimeMS" ) );
        this.endTime = ( properties.get( "endTimeMS" ) == null ) ? -1L : Long.parseLong( (String)properties.get( "endTimeMS" ) );
    }

    public final long getStartTime() {
        return startTime;
    }

    public final void markStarted() {
        startTime = System.currentTimeMillis();
    }
}

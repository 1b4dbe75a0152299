/*
 * FIFO holder for pending Session objects. loadPending refills it from session files in the app's
 * private files directory, and enqueue and dequeue add and take sessions in arrival order.
 */
package com.cyvotia.app351319.session;

import android.content.Context;

import com.cyvotia.app351319.error.AppLog;

import java.io.File;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public final class SessionQueue {
    private Queue queue = new ConcurrentLinkedQueue();

    public final synchronized void enqueue( Session session ) {
        queue.add( session );
    }

    public final synchronized Session dequeue() {
        // Returns null when the queue is empty.
        return (Session)queue.poll();
    }


    public final synchronized void loadPending( Context context ) {
        // listFiles returns null when the directory cannot be read, which is why the null check
        // below is needed.
        File[] cachedFiles = context.getFilesDir().listFiles( new SessionFileFilter() );

        if ( cachedFiles != null ) {
            for ( File file : cachedFiles ) {
                // Each file is loaded independently. A file that fails to read is reported and
                // skipped, and the remaining files still load.
                try {
                    //Load session from its file and enqueue it
                    Session session = new Session( file.getName() );
                    session.read( context );

                    queue.add( session );
                } catch ( Exception e ) {
                    AppLog.reportException( e );
                }
            }
        }

    }

    /**
     * Not synchronized; it relies on the concurrent queue to give a consistent read.
     */
    public final boolean isEmpty() {
        return queue.isEmpty();
    }
}

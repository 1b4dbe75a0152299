/*
 * Background loop that takes sessions off the module's queue, sends through the module's
 * transport, and deletes a session's file only when send reports success, then waits on itself
 * until wakeUp or stopSending notifies. A send that fails or throws is logged and the session is
 * not put back in the queue, so its file stays on disk.
 */
package com.cyvotia.app351319.controller;

import android.content.Context;

import com.cyvotia.app351319.error.AppLog;
import com.cyvotia.app351319.session.Session;

final class SessionSenderThread extends Thread {
    // Set here, not in run, so a stopSending before run begins is kept.
    private boolean running = true;
    private SessionModule module = null;
    private Context context = null;

    public SessionSenderThread(SessionModule module, Context context) {
        super("Session Sender");

        this.module = module;
        this.context = context;
    }

    @Override
    public final void run() {
        while(running) {
            while(!this.module.sessionStore.isEmpty() && running) {
                Session nextSession = this.module.sessionStore.dequeue();

                // With no transport the dequeued session is dropped after an error log.
                if (this.module.sessionTransport != null) {
                    try {
                        MetricsModule.getLogger().info("Recording session " + nextSession.getStartTime());
                        boolean success = this.module.sessionTransport.send();

                        if(success) {
                            MetricsModule.getLogger().info("Destroying session " + nextSession.getStartTime());
                            nextSession.deleteFile(context);
                        }
                    } catch (Exception e) {
                        AppLog.logWarning("Failed to record session", e);
                    }
                } else {
                    MetricsModule.getLogger().error("No transport for session recording");
                }
            }

            synchronized(this) {
                // Rechecks running and the queue under the lock so a stop or a session queued
                // before waiting doesn't leave the thread waiting.
                while(running && this.module.sessionStore.isEmpty()) {
                    try {
                        wait();
                    } catch (InterruptedException iEx) {
                        // An interrupt is ignored; the loop rechecks running and the queue and
                        // waits again if neither changed.
                        ;
                    }
                }
            }
        }
    }

    /**
     * A send already under way finishes; both loops then see running false and run returns.
     */
    public final synchronized void stopSending() {
        running = false;
        notifyAll();
    }

    public final synchronized void wakeUp() {
        notifyAll();
    }
}

/*
 * Wraps two downloaders and retries with the second when the first returns a failing status, for
 * both fetch and download. A status counts as failing when its bits masked with 0x11000000 equal
 * 0x10000000, except for the two codes the shown downloaders set when the size limit is exceeded
 * and on running out of memory; those are returned as they are. start and stop go to both
 * downloaders, primary first.
 */
package com.cyvotia.app351319.download;

import android.content.Context;

import com.cyvotia.app351319.controller.MetricsModule;
import com.cyvotia.app351319.error.AppLog;
import com.cyvotia.app351319.callback.StringCallback;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * This downloader can wrap two other downloaders to give an automatic fallback
 * behavior if one fails.
 */
public final class FallbackDownloader implements Downloader {
    private Downloader primary;
    private Downloader fallback;


    public FallbackDownloader(final Downloader primary, final Downloader fallback) {
        this.primary = primary;
        this.fallback = fallback;
    }

    @Override
    public final int download(final String url, final OutputStream out, final StringCallback listener) {
        // Starts at a failing code so that an exception from the primary leads to the fallback:
        // 268435712 masked with 0x11000000 gives 0x10000000.
        int status = 268435712;
        // The primary writes into a buffer, so a fallback after a part was read starts on an empty out.
        final ByteArrayOutputStream primaryOut = new ByteArrayOutputStream();
        try {
            status = primary.download(url, primaryOut, listener);
        } catch (final Exception e) {
            AppLog.reportException(e);
        }
        // Example: a timeout status 268439552 masks to 0x10000000 and is neither excluded code, so
        // the fallback runs. A success of 16777217 masks to 0x01000000, so the buffered bytes are
        // copied out instead.
        if (((status & 0x11000000) == 268435456) &&
                (status != 268439568) &&
                (status != 268435472)) {
            MetricsModule.getLogger().warn(
                    "Primary downloader [" + primary.getClass().getSimpleName() + "] failed, falling back to [" +
                            fallback.getClass().getSimpleName() + "]");
            status = fallback.download(url, out, listener);
        } else {
            try {
                // Copies the primary's buffered bytes into out, also when the status is one of the
                // two excluded failures.
                primaryOut.writeTo(out);
            } catch (final IOException e) {
                AppLog.reportException(e);
                status = 268435473;
            }
        }
        return status;
    }

    @Override
    public final DownloadResult fetch(final String url, final StringCallback listener) {

        DownloadResult result = new DownloadResult();
        // Same starting code as in download, so a primary fetch that throws is retried with the
        // fallback.
        result.status = 268435712;

        try {
            result = primary.fetch(url, listener);
        } catch (final Exception e) {
            AppLog.reportException(e);
        }

        if (((result.status & 0x11000000) == 268435456) &&
                (result.status != 268439568) &&
                (result.status != 268435472)) {
            MetricsModule.getLogger().warn(
                    "Primary downloader [" + primary.getClass().getSimpleName() + "] failed, falling back to [" +
                            fallback.getClass().getSimpleName() + "]");
            result = fallback.fetch(url, listener);
        }

        return result;
    }

    @Override
    public final void start(final Context context) {
        primary.start(context);
        fallback.start(context);
    }

    @Override
    public final void stop(final Context context) {
        primary.stop(context);
        fallback.stop(context);
    }

}

/*
 * Wraps a stream so that skip keeps calling the underlying skip until the full count is skipped or
 * a call skips nothing.
 */
package com.cyvotia.app351319.io;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class SkippingInputStream extends FilterInputStream {
    public SkippingInputStream( InputStream inputStream ) {
        super( inputStream );
    }

    @Override
    public final long skip( long skip ) throws IOException {
        long posSkip = 0L;
        while ( posSkip < skip ) {
            long inc = in.skip( skip - posSkip );
            // For example, skip(100) with partial skips of 40 and then 60 returns 100. A zero
            // result ends the loop and returns the short total.
            if ( inc == 0L ) break;
            posSkip += inc;
        }
        return posSkip;
    }
}

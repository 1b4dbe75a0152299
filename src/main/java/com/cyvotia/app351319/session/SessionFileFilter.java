/*
 * Accepts only regular files whose names begin with "session_", the prefix Session uses for its
 * default file names.
 */
package com.cyvotia.app351319.session;

import java.io.File;
import java.io.FileFilter;

public final class SessionFileFilter implements FileFilter {
    @Override
    public final boolean accept( File file ) {
        return file.isFile() && file.getName().startsWith( "session_" );
    }
}

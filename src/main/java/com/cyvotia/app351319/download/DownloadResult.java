/*
 * Holds a fetch's status code, open stream and content length, -1 if unknown.
 */
package com.cyvotia.app351319.download;

import java.io.InputStream;

public final class DownloadResult {
	public long contentLength = -1;
	public InputStream stream;
	public int status;
}

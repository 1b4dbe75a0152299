/*
 * Downloads a resource into memory and hands it to a subclass parser, recording the outcome as an
 * int in a Status. load asks the subclass for a fresh Status and uses the TextSource text as the
 * URL. It stores the downloader's returned code and parses only when that code passes a bit test.
 * Parse failures then overwrite the code.
 */
package com.cyvotia.app351319.loader;

import com.cyvotia.app351319.callback.ResultCallback;
import com.cyvotia.app351319.controller.MetricsModule;
import com.cyvotia.app351319.download.Downloader;
import com.cyvotia.app351319.error.AppLog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.DOMException;
import org.xml.sax.SAXException;

public abstract class ResponseLoader {

	private Downloader downloader;
	
	public ResponseLoader(Downloader downloader) {
		this.downloader = downloader;
	}

	public final Status load(TextSource source, ResultCallback callback) {

		Status status = createStatus();
		String url = source.getText();

		InputStream inputStream = null;
		OutputStream memoryBuffer = new ByteArrayOutputStream();
		try {
			MetricsModule.getLogger().info("Writing data to memory buffer");
			// Exceptions thrown by download are not caught here; they reach the caller after the
			// outer finally closes the buffer.
			status.setStatus(downloader.download(url, memoryBuffer, callback));
			byte[] content = ((ByteArrayOutputStream)memoryBuffer).toByteArray();
			MetricsModule.getLogger().info("Data written to memory buffer");
			
			try {
				// Parsing runs only when bit 0x01000000 is set and bit 0x10000000 is clear. For
				// example, 0x01000000 passes, while 0x11000000 and 0x10000000 do not, and in that
				// case the downloaded code is returned unchanged.
				if ((status.getStatus() & 0x11000000) == 0x01000000) {
					inputStream = new ByteArrayInputStream(content);
					parse(status, source, inputStream);
				}
			} catch (SAXException saxe) {
				status.setStatus(0x10000111);
				AppLog.reportException(saxe);
			} catch (DOMException domException) {
				status.setStatus(0x10000111);
				AppLog.reportException(domException);
			} catch (ParserConfigurationException pce) {
				status.setStatus(0x10001011);
				AppLog.reportException(pce);
			} catch (Exception e) {
				AppLog.logException("Connection failure " + source.getText(), e);
				status.setStatus(0x10000011);
			} finally {
				try {
					if (inputStream != null)
						inputStream.close();
				} catch (IOException ie) {
					AppLog.reportException(ie);
					// Do nothing at this point
				}
			}
		} finally {
			try {
				memoryBuffer.close();
			} catch (IOException ie) {
				AppLog.reportException(ie);
				// Do nothing at this point
			}
		}

		return status;
	}
	
	public abstract Status createStatus();
	
	public abstract void parse(Status status, TextSource source, InputStream inputStream)
			throws SAXException, ParserConfigurationException;

}

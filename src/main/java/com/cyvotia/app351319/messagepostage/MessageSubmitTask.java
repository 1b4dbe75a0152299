package com.cyvotia.app351319.messagepostage;

import android.os.AsyncTask;

import com.cyvotia.app351319.ServiceListener;
import com.cyvotia.app351319.ServiceManager;
import com.cyvotia.app351319.config.AppConfig;
import com.cyvotia.app351319.controller.MetricsModule;
import com.cyvotia.app351319.util.ConnectivityUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.InvalidParameterException;

import javax.net.ssl.SSLException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Encapsulates the logic of message submission. This action is made with the help of Apache's 
 * HttpComponents and is conducted asynchronously because it is a potentially blocking code.
 * <p>
 * The message is submitted as an HTTP POST request with a multipart entity. The following parts are attached
 * to each request sent:
 * <ul>
 * 	<li>device_id</li>
 * 	<li>application_id</li>
 * 	<li>application_name</li>
 * 	<li>message</li>
 * 	<li>photo (only if an attachment file is provided)</li>
 * </ul>
 * <p>
 * An optional {@link ServiceListener} instance can be passed to monitor message submission outcome.
 *
 */
public final class MessageSubmitTask extends AsyncTask<Object, Void, Boolean> {

	/** A target URL message will be attempted to deliver to. */
	private final String url;
	/** A message itself that must be delivered. */
	private final String message;
	/** An optional picture file that is attached to the message. */
	private final File photoFile;
	/** Holds an optional callback that is used to track the result of message submission. */
	private final ServiceListener callback;
	/** Designates an instance of {@link HttpClient} that will be used to submit a message. */
	private HttpClient httpClient;
	
	/** A number that represents the error code that is assigned in case of submission failure. */
	private int errorCode;
	
	{
		 httpClient = new DefaultHttpClient();
	}
	
	/**
	 * Executes this <code>AsyncTask</code> in the background.
	 * 
	 * @param params ignored
	 */
	@Override
	protected final Boolean doInBackground(final Object... params) {
		return submit();
	}

	/**
	 * A handler that is invoked after the message has been submitted to the server. The invocation
	 * deals with the {@link ServiceListener} instance that possibly holds callbacks for a successful
	 * and a non-successful submission.
	 */
	@Override
	protected final void onPostExecute(final Boolean result) {
		if (callback != null) {
			if (result) {
				callback.onEvent();
			} else {
				callback.onEventWithId(this.errorCode);
			}
		}
	}

	/**
	 * Creates an instance of <code>MessageSubmitTask</code> and configures it with parameters.
	 * 
	 * @param url the URL a message should be submitted to
	 * @param message the message to be sent
	 * @param photoFile the optional picture attached to the message
	 * @param callback the optional callback instance that handles the outcome of message submission
	 * @throws InvalidParameterException
	 *             if url is null or blank
	 *             <br>if message is null or blank
	 */
	public MessageSubmitTask(final String url, final String message, final File photoFile, final ServiceListener callback) {
		if (url == null || url.trim().length() == 0 || message == null || message.trim().length() == 0) {
			throw new InvalidParameterException();
		}
		
		this.url = url;
		this.message = message;
		this.photoFile = photoFile;
		this.callback = callback;
	}

	/**
	 * Submits the message to URL using {@link HttpClient}.
	 * 
	 * @return whether the message is assumed successfully delivered.
	 */
	private final Boolean submit() {
		boolean result = false;

		try {
			// Collect identifiers from the application configuration
			AppConfig appConfig = ServiceManager.getInstance().getConfigService().getConfig();
			String deviceId = appConfig.getBuildPk();
			String applicationName = appConfig.getDisplayName();
			String applicationId = Integer.toString(appConfig.getPk());

			// Create a message to be delivered
			HttpPost sendMessage = new HttpPost(url);

			MultipartEntity entity = new MultipartEntity();
			entity.addPart("device_id", new StringBody(deviceId));
			entity.addPart("application_id", new StringBody(applicationId));
			entity.addPart("application_name", new StringBody(applicationName));
			entity.addPart("message", new StringBody(message));
			if (photoFile != null) {
				entity.addPart("photo", new FileBody(photoFile));
			}

			sendMessage.setEntity(entity);

			MetricsModule.getLogger().info(String.format("started submitting a message through HTTP POST (URL=%s)", this.url));
			HttpResponse response = httpClient.execute(sendMessage);
			
			int statusCode = response.getStatusLine().getStatusCode();
			if (ConnectivityUtils.isSuccessStatusCode(statusCode)) {
				result = true;

				MetricsModule.getLogger().info(String.format("a message was successfully delivered (StatusCode=%s)", statusCode));
			} else {
				// Server error
				this.errorCode = 1;

				MetricsModule.getLogger().info(String.format("message delivery failed because of a non-success HTTP status code received from the server (StatusCode=%s)", statusCode));
			}

		} catch (UnsupportedEncodingException exception) {
			throw new RuntimeException(exception);
		} catch (ClientProtocolException exception) {
			// Network error
			this.errorCode = 3;
			MetricsModule.getLogger().info(String.format("a ClientProtocolException occurred while sending a message: %s", exception.getMessage()));
		} catch (IOException exception) {
			// Indicate that there were secure connection troubles
			if (exception instanceof SSLException) {
				this.errorCode = 2;
				MetricsModule.getLogger().info(String.format("an SSLException occurred while sending a message: %s", exception.getMessage()));
			} else if (exception instanceof FileNotFoundException) {
				// Attachment picture is absent
				this.errorCode = 4;
				MetricsModule.getLogger().info(String.format("a FileNotFoundException occurred while reading an attachment picture from the device during message submission: %s", exception.getMessage()));
			} else {
				// Network error
				this.errorCode = 3;
				MetricsModule.getLogger().info(String.format("an IOException occurred while sending a message: %s", exception.getMessage()));
			}
		}

		return Boolean.valueOf(result);
	}

	/**
	 * Allows to externally define an instance of {@link HttpClient} that will be used to submit a message.
	 * 
	 * @param newHttpClient the client to be used for submission
	 */
	public final void setHttpClient(final HttpClient newHttpClient) {
		this.httpClient = newHttpClient;
	}
}

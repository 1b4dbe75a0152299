package com.cyvotia.app351319.messagepostage;

import android.view.View;

import com.cyvotia.app351319.ServiceListener;
import com.cyvotia.app351319.util.ConnectivityUtils;

/**
 * A callback for the {@link View.OnClickListener#onClick(View)} event that is generated on the
 * "Submit" button click.
 * <p>
 * In addition to callbacks for {@link ServiceListener#onEvent()} and {@link ServiceListener#onEventWithId(int)} 
 * which specify different outcomes of message submission a message is displayed when a submission process has started.
 * 
 */
final class SubmitClickListener implements View.OnClickListener {

	/** A reference to the {@link MessagePostageActivity} instance that owns this class instance. */
	final MessagePostageActivity activity;

	/**
	 * Creates a new instance and associates it with the specified {@link MessagePostageActivity} instance.
	 * 
	 * @param owner
	 *            the {@link MessagePostageActivity} instance owning the class instance
	 */
	SubmitClickListener(final MessagePostageActivity owner) {
		this.activity = owner;
	}

	/**
	 * Instantiates the {@link MessageSubmitTask} instance and launches the submission process, displaying a message
	 * about that.
	 */
	@Override
	public final void onClick(final View submitButton) {
		ServiceListener callback = new SubmitCallbackImpl(this);
		activity.showDialog(3);
		
		// Create the task and send the message
		String message = activity.messageEditor.getText().toString();
		
		MessageSubmitTask task = new MessageSubmitTask(activity.url, message, activity.attachmentFile, callback);
		if (activity.useHttpClient) {
			task.setHttpClient(ConnectivityUtils.createHttpClient()); 
		}
		
		task.execute(new Void[0]);
	}
}

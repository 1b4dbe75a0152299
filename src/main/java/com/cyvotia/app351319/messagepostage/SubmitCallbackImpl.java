package com.cyvotia.app351319.messagepostage;

import android.view.View;

import com.cyvotia.app351319.ServiceListener;

/**
 * Represent callbacks for a successful and a failed submission that are invoked by {@link MessageSubmitTask}.
 * 
 * @see MessageSubmitTask#onPostExecute(Boolean)
 * 
 */
final class SubmitCallbackImpl implements ServiceListener {

	/** A reference to the {@link SubmitClickListener} instance that owns this callback. */
	private SubmitClickListener owner;

	/**
	 * Creates a new instance and associates it with the specified {@link SubmitClickListener} instance.
	 * 
	 * @param owner
	 *            the {@link SubmitClickListener} instance owning the callback instance
	 */
	SubmitCallbackImpl(final SubmitClickListener owner) {
		this.owner = owner;
	}

	/**
	 * A callback that resets the {@link MessagePostageActivity} instance to its initial state after a message has been 
	 * successfully delivered to a target URL.
	 */
	@Override
	public final void onEvent() {
		/*
		 * Notify the end user about successful submission and clear all fields. Since fields clearing
		 * will invoke afterTextChanged(Editable) it also disables the "Submit" button.
		 */
		owner.activity.removeDialog(3);
		owner.activity.showDialog(4);
		owner.activity.messageEditor.setText("");
		owner.activity.attachmentFile = null;
		owner.activity.attachmentIndicator.setVisibility(View.GONE);
	}

	/**
	 * A callback that displays a dialog with a particular error that occurred during message submission.
	 * 
	 * @param errorCode
	 *            a number that represents the error code associated with unsuccessful message submission
	 */
	@Override
	public final void onEventWithId(final int errorCode) {
		// Set the actual error code to generate a proper error dialog and display it
		owner.activity.errorCode = errorCode;
		owner.activity.removeDialog(3);
		owner.activity.removeDialog(5);
		owner.activity.showDialog(5);
	}
}

package com.cyvotia.app351319.messagepostage;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * An instance of this class handles the event of text modification in a message editor component.
 * <p>
 * The only thing that this class does is adjusting the state of the "Submit" button.
 * 
 */
final class MessageTextWatcher implements TextWatcher {

	/** A reference to the {@link MessagePostageActivity} instance that owns this class instance. */
	private MessagePostageActivity activity;

	/**
	 * Creates a new instance and associates it with the specified {@link MessagePostageActivity} instance.
	 * 
	 * @param owner
	 *            the {@link MessagePostageActivity} instance owning the class instance
	 */
	MessageTextWatcher(final MessagePostageActivity owner) {
		this.activity = owner;
	}

	@Override
	public final void beforeTextChanged(final CharSequence charSequence, final int start, final int count, final int after) {
		// This method is not needed to be implemented
	}

	@Override
	public final void onTextChanged(final CharSequence charSequence, final int start, final int before, final int count) {
		// This method is not needed to be implemented
	}

	/**
	 * Adjusts the state of a "Submit" button to reflect the fact of whether a message entered is not blank.
	 */
	@Override
	public final void afterTextChanged(final Editable editable) {
		String message = editable.toString();

		if (message == null || message.trim().length() == 0) {
			activity.submitButton.setEnabled(false);
		} else {
			activity.submitButton.setEnabled(true);
		}
	}
}

package com.cyvotia.app351319.messagepostage;

import android.view.View;

/**
 * A callback for the {@link View.OnClickListener#onClick(View)} event that is generated on the
 * "Attach Photo" button click.
 * <p>
 * A click shows a dialog, created via {@link MessagePostageActivity#onCreateDialog(int)}, that allows the user to select
 * whether a picture is chosen from a photo gallery or a new photo is taken.
 * 
 */
final class AttachmentClickListener implements View.OnClickListener {

	/** A reference to the {@link MessagePostageActivity} instance that owns this class instance. */
	private MessagePostageActivity activity;

	/**
	 * Creates a new instance and associates it with the specified {@link MessagePostageActivity} instance.
	 * 
	 * @param owner
	 *            the {@link MessagePostageActivity} instance owning the class instance
	 */
	AttachmentClickListener(final MessagePostageActivity owner) {
		this.activity = owner;
	}

	@Override
	public final void onClick(View attachButton) {
		activity.showDialog(2);
	}
}

package com.cyvotia.app351319.messagepostage;

import android.content.DialogInterface;

/**
 * A callback that handles the event of a single button click in the dialog associated with this Activity.
 * <p>
 * The only thing that this class does is dismissing the dialog.
 * 
 */
final class DismissDialogListener implements DialogInterface.OnClickListener {

	/** A reference to the {@link MessagePostageActivity} instance that owns this class instance. */
	@SuppressWarnings("unused")
	private MessagePostageActivity activity;

	/**
	 * Creates a new instance and associates it with the specified {@link MessagePostageActivity} instance.
	 * 
	 * @param owner
	 *            the {@link MessagePostageActivity} instance owning the class instance
	 */
	DismissDialogListener(final MessagePostageActivity owner) {
		this.activity = owner;
	}

	/**
	 * Dismisses the owner activity's dialog.
	 */
	@Override
	public final void onClick(DialogInterface confirmationDialog, int clickedButtonId) {
		confirmationDialog.dismiss();
	}
}

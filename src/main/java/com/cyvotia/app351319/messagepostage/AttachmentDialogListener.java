package com.cyvotia.app351319.messagepostage;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * A callback that handles the event of an option selection from a dialog that allows to choose between launching a gallery 
 * and launching a camera application to attach a picture to a message for submission.
 * <p>
 * The value of the selected option is used to distinct the case when a gallery application should be launched rather than
 * a camera application.
 * 
 * @see MessagePostageActivity#onCreateDialog(int)
 * 
 */
final class AttachmentDialogListener implements DialogInterface.OnClickListener {

	/** A reference to the {@link MessagePostageActivity} instance that owns this class instance. */
	private MessagePostageActivity activity;
	/** A set of choices from which a single option was selected in a generating dialog. */
	private CharSequence[] options;
	/** The value of an option that indicates that a gallery application must be launched. */
	private String galleryItemName;

	/**
	 * Creates a new instance and associates it with the specified {@link MessagePostageActivity} instance.
	 * 
	 * @param activity
	 *            the {@link MessagePostageActivity} instance owning the class instance
	 * @param options
	 *            the choices offered by the dialog
	 * @param galleryItemName
	 *            the choice that launches a gallery application
	 */
	AttachmentDialogListener(final MessagePostageActivity activity, CharSequence[] options, String galleryItemName) {
		this.activity = activity;
		this.options = options;
		this.galleryItemName = galleryItemName;
	}

	/**
	 * Launches a gallery application if it is so desired by the user. Otherwise, a camera application is launched.
	 */
	@Override
	public final void onClick(DialogInterface dialog, int pos) {
		if (options[pos].equals(galleryItemName)) {
			// Launch a gallery application to enable a user to select a picture to be attached to a message
			Intent launchGallery = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			activity.startActivityForResult(launchGallery, 1);
		} else {
			// Launch a camera application to enable a user to take a picture and attach it to a message
			Intent launchCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			launchCamera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(activity.cameraFile));
			activity.startActivityForResult(launchCamera, 0);
		}
	}
}

package com.cyvotia.app351319.messagepostage;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.cyvotia.app351319.R;
import com.cyvotia.app351319.ServiceManager;
import com.cyvotia.app351319.activity.BaseActivity;
import com.cyvotia.app351319.cache.dir.ExternalFilesSupport;

import java.io.File;
import java.security.InvalidParameterException;

/**
 * An Activity that provides means for an end user to submit a message to a chosen URL. This Activity
 * supports taking a picture or picking one from a gallery and attaching it to a message.
 * 
 * @see MessageSubmitTask
 * 
 */
public class MessagePostageActivity extends BaseActivity {

	/** A reference to the text editor for a message content. */
	EditText messageEditor;
	/** A reference to the single button that allows to choose either taking a new photo or choosing from a gallery. */
	private Button attachmentButton;
	/** A reference to the indicator that shows that a photo is currently attached to a message. */
	ImageView attachmentIndicator;
	/** A reference to the button that allows to submit a message. */
	Button submitButton;

	/** The URL messages are submitted to. */
	String url;
	/** A File a camera application is asked to save a taken photo to. */
	File cameraFile;
	/** References a File object that represents a photo attachment. */
	File attachmentFile;

	/** Indicates that a specially configured {@link org.apache.http.client.HttpClient} instance must be used for submission. */
	boolean useHttpClient;

	/** Stores an error code after it was delivered by some callback. Useful for passing data when no parameters
	 * can be passed upon a callback call. */
	int errorCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (savedInstanceState == null) {
			Intent launchIntent = getIntent();

			if (launchIntent.hasExtra("com.cyvotia.app351319.UiExtra.URL")) {
				url = launchIntent.getStringExtra("com.cyvotia.app351319.UiExtra.URL");
			} else {
				throw new InvalidParameterException();
			}
		} else {
			url = savedInstanceState.getString("com.cyvotia.app351319.UiExtra.URL");

			String path = savedInstanceState.getString("attachment_picture_file_path");
			if (path != null) {
				attachmentFile = new File(path);
			}
		}

		if (url == null || url.trim().length() == 0) {
			throw new InvalidParameterException();
		}

		useHttpClient = ServiceManager.getInstance().getConfigService().getConfig().getAllowUntrustedSsl();

		if (ExternalFilesSupport.isSupported()) {
			cameraFile = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "camera_picture.jpg");
		} else {
			File filesDir = new File(Environment.getExternalStorageDirectory(), String.format("/Android/data/%s/files/", getPackageName()));
			filesDir.mkdirs();
			cameraFile = new File(filesDir, "camera_picture.jpg");
		}

		setContentView(R.layout.message_postage_activity);

		messageEditor = (EditText) findViewById(R.id.message_postage_activity_text_editor);
		attachmentButton = (Button) findViewById(R.id.message_postage_activity_attachment_button);
		submitButton = (Button) findViewById(R.id.message_postage_activity_submission_button);
		attachmentIndicator = (ImageView) findViewById(R.id.message_postage_activity_attachment_indicator);

		messageEditor.addTextChangedListener(new MessageTextWatcher(this));
		attachmentButton.setOnClickListener(new AttachmentClickListener(this));
		submitButton.setOnClickListener(new SubmitClickListener(this));
	}

	@Override
	protected void onSaveInstanceState(final Bundle outState) {
		super.onSaveInstanceState(outState);

		outState.putString("com.cyvotia.app351319.UiExtra.URL", url);
		if (attachmentFile != null) {
			outState.putString("attachment_picture_file_path", attachmentFile.getPath());
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(0, 0);
	}

	/**
	 * Creates one of the Dialogs that are specific to Message Posting.
	 * 
	 * @param id the ID of the Dialog
	 * @return the corresponding Dialog
	 * @see #showDialog(int)
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		AlertDialog dialog = null;

		switch (id) {
			case 2: {
				// Attachment source chooser
				AlertDialog.Builder builder = new AlertDialog.Builder(this);

				String galleryOption = getString(R.string.message_postage_activity_attachment_dialog_gallery_item_name);
				String cameraOption = getString(R.string.message_postage_activity_attachment_dialog_camera_item_name);

				// Create string array that this dialog will offer to a user
				CharSequence[] options = { galleryOption, cameraOption };

				// Set the title and the click listener
				builder.setCancelable(true)
					   .setTitle(getString(R.string.message_postage_activity_attachment_dialog_title))
					   .setItems(options, new AttachmentDialogListener(this, options, galleryOption));
				dialog = builder.create();

				break;
			}
			case 3: {
				// Submission progress
				dialog = new ProgressDialog(this);

				((ProgressDialog) dialog).setMessage(getString(R.string.message_postage_activity_progress_dialog_notification));
				dialog.setCancelable(false);
				((ProgressDialog) dialog).setIndeterminate(true);

				break;
			}
			case 4: {
				// Submission success
				dialog = createMessageDialog(getString(R.string.message_postage_activity_success_notification));
				break;
			}
			case 5: {
				// Submission failure, described by errorCode
				String message;

				switch (errorCode) {
					case 1: {
						message = getString(R.string.message_postage_activity_server_error_notification);
						break;
					}
					case 2: {
						message = getString(R.string.message_postage_activity_secure_connection_error_notification);
						break;
					}
					case 3: {
						message = getString(R.string.message_postage_activity_network_error_notification);
						break;
					}
					case 4: {
						message = getString(R.string.message_postage_activity_attachment_picture_absense_error_notification);
						break;
					}
					default: {
						message = getString(R.string.message_postage_activity_general_error_notification);
						break;
					}
				}

				dialog = createMessageDialog(message);

				break;
			}
		}

		return dialog;
	}

	/**
	 * Creates a dialog that contains the message specified and a single button that allows to dismiss it.
	 * 
	 * @param message the message to be displayed in the dialog
	 * @return the dialog
	 */
	private AlertDialog createMessageDialog(final String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		builder.setCancelable(false)
			   .setMessage(message)
			   .setNeutralButton(getString(R.string.outcome_dialog_single_button_caption), new DismissDialogListener(this));

		return builder.create();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case 0: {
					// Camera
					attachmentFile = cameraFile;
					break;
				}
				case 1: {
					// Gallery
					Uri pictureUri = data.getData();

					// Resolve the picture's File path
					Cursor cursor = managedQuery(pictureUri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
					cursor.moveToFirst();
					String filePath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
					attachmentFile = new File(filePath);

					break;
				}
				default: {
					break;
				}
			}

			// Notify the end user
			attachmentIndicator.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onDestroy() {
		// Delete the File that was used as a recipient for taking a photo from a camera, once the
		// screen is left for good: a rotation restores the attachment that may point to it
		if (isFinishing()) {
			cameraFile.delete();
		}
		super.onDestroy();
	}
}

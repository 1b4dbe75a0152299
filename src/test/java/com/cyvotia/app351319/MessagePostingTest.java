/*
 * Two tests of MessagePostageActivity against a local backend whose root is a fresh, empty www
 * folder. The first reaches the screen from MainActivity's section list. It checks that the submit
 * button follows the text, attaches a picture through a pick result answered by the Gallery
 * provider, and compares what the server stored with what was sent. The second opens the screen
 * directly with a URL extra. It then goes through a server error, a camera result with no saved
 * file, that file written and carried through recreate(), and a stopped host. send() fills the
 * text and clicks submit. showsDialog() polls the latest AlertDialog's message.
 */
package com.cyvotia.app351319;

import static com.cyvotia.app351319.TestSupport.idleUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.cyvotia.app351319.activity.MainActivity;
import com.cyvotia.app351319.messagepostage.MessagePostageActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Properties;

import backend.BackendServer;

/**
 * Message posting: the drawer's "Contact us" section opens MessagePostageActivity, a typed message
 * with a picture from the gallery reaches the backend, and the form is cleared; a non-2xx answer, a
 * missing photo and an unreachable host each show their own dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class MessagePostingTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @After
    public void unload() throws Exception {
        TestSupport.unloadApp();
    }

    @Test
    public void messageWithGalleryPhotoReachesBackend() throws Exception {
        BackendServer server = TestSupport.startBackend(dir.newFolder("www"));
        try {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            ListView sections = (ListView) main.findViewById(R.id.section_list);
            // Position 2 of the section list, which StartTest lists as "Contact us".
            sections.performItemClick(null, 2, 2);
            // getNextStartedActivity removes the intent it returns, so each started screen is read
            // once.
            Intent open = shadowOf(main).getNextStartedActivity();
            assertEquals(MessagePostageActivity.class.getName(), open.getComponent().getClassName());

            MessagePostageActivity post = Robolectric.buildActivity(MessagePostageActivity.class, open).setup().get();
            EditText text = (EditText) post.findViewById(R.id.message_postage_activity_text_editor);
            Button submit = (Button) post.findViewById(R.id.message_postage_activity_submission_button);
            View indicator = post.findViewById(R.id.message_postage_activity_attachment_indicator);
            // Whitespace alone keeps the button disabled, so blank text is not treated as a
            // message.
            text.setText("   ");
            assertFalse("blank message", submit.isEnabled());
            text.setText("Hello from the app");
            assertTrue(submit.isEnabled());

            // Attach: the chooser offers gallery and camera; the gallery hands back a picture
            post.findViewById(R.id.message_postage_activity_attachment_button).performClick();
            AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
            // Two choices. The tests use item 0 for the gallery and item 1 for the camera.
            assertEquals(2, chooser.getListView().getCount());
            shadowOf(chooser).clickOnItem(0);
            // The pick was started for a result. Its intent is needed to hand the result back
            // through receiveResult.
            Intent pick = shadowOf(post).getNextStartedActivityForResult().intent;
            assertEquals(Intent.ACTION_PICK, pick.getAction());
            // A real PNG from the backend's default root, so the upload can be compared byte for
            // byte.
            byte[] picture = Files.readAllBytes(new File(BackendServer.DEFAULT_ROOT, "images/splash.png").toPath());
            File file = dir.newFile("picked.png");
            Files.write(file.toPath(), picture);
            // The id 7 is arbitrary: Gallery answers every Uri with the same file.
            Uri uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "7");
            // Routes the screen's media query for the Uri to Gallery, which returns the file path
            // in the DATA column.
            ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new Gallery(file));
            shadowOf(post).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
            // The screen shows the indicator once the attachment is taken.
            assertEquals(View.VISIBLE, indicator.getVisibility());

            submit.performClick();
            assertTrue("success dialog", showsDialog(post, R.string.message_postage_activity_success_notification));
            // One submit leads to exactly one stored message.
            List<Properties> got = server.getMessages();
            assertEquals(1, got.size());
            assertEquals("Hello from the app", got.get(0).getProperty("message"));
            assertEquals("1", got.get(0).getProperty("device_id"));
            assertEquals("351319", got.get(0).getProperty("application_id"));
            assertEquals("Feed Reader", got.get(0).getProperty("application_name"));
            // The server saves the upload under its received directory, under the name in
            // photo_file. The bytes must match the picked file.
            assertArrayEquals(picture, Files.readAllBytes(new File(server.getReceivedDir(), got.get(0).getProperty("photo_file")).toPath()));
            // After success the form is reset: empty text, disabled button, hidden indicator.
            assertEquals("", text.getText().toString());
            assertFalse(submit.isEnabled());
            assertEquals(View.GONE, indicator.getVisibility());
        } finally {
            server.stop();
        }
    }

    @Test
    public void submitFailuresShowTheirDialogs() throws Exception {
        BackendServer server = TestSupport.startBackend(dir.newFolder("www"));
        try {
            // No MainActivity runs in this test, so ServiceManager is loaded by hand before the
            // screen opens.
            ServiceManager.getInstance().load(RuntimeEnvironment.getApplication());
            // a section URL that the server answers with a non-2xx status
            MessagePostageActivity post = open("http://localhost:8351/nowhere").get();
            send(post);
            assertTrue("server error", showsDialog(post, R.string.message_postage_activity_server_error_notification));

            // the camera reports a picture, but none was saved
            ActivityController<MessagePostageActivity> screen = open("http://localhost:8351/messages");
            post = screen.get();
            post.findViewById(R.id.message_postage_activity_attachment_button).performClick();
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
            Intent camera = shadowOf(post).getNextStartedActivityForResult().intent;
            assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
            // The camera result carries no data. The screen can only rely on the output path it
            // gave the camera.
            shadowOf(post).receiveResult(camera, Activity.RESULT_OK, null);
            // The indicator shows even though no file exists yet; the missing photo is only found
            // on send.
            assertEquals(View.VISIBLE, post.findViewById(R.id.message_postage_activity_attachment_indicator).getVisibility());
            send(post);
            assertTrue("missing photo", showsDialog(post, R.string.message_postage_activity_attachment_picture_absense_error_notification));

            // now saved, and kept through a rotation: it goes with the message
            File photo = new File(camera.<Uri>getParcelableExtra(MediaStore.EXTRA_OUTPUT).getPath());
            Files.write(photo.toPath(), new byte[] { 1, 2, 3 });
            // recreate() destroys and rebuilds the activity. The pending photo has to survive that
            // for the next send to include it.
            post = screen.recreate().get();
            send(post);
            assertTrue("sent", showsDialog(post, R.string.message_postage_activity_success_notification));
            List<Properties> got = server.getMessages();
            // Only this send was stored, so message 0 is the one with the three bytes.
            assertArrayEquals(new byte[] { 1, 2, 3 }, Files.readAllBytes(new File(server.getReceivedDir(), got.get(0).getProperty("photo_file")).toPath()));

            // the host is gone: the same screen shows the network error
            server.stop();
            send(post);
            assertTrue("unreachable", showsDialog(post, R.string.message_postage_activity_network_error_notification));
            // The failed send adds nothing, so the server still holds the one message.
            assertEquals(1, server.getMessages().size());
        } finally {
            server.stop();
        }
    }

    /**
     * Opens the screen on the given URL, using the extra key that LoginActivity's intent also
     * uses.
     */
    private static ActivityController<MessagePostageActivity> open(String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MessagePostageActivity.class);
        intent.putExtra("com.cyvotia.app351319.UiExtra.URL", url);
        return Robolectric.buildActivity(MessagePostageActivity.class, intent).setup();
    }

    private static void send(MessagePostageActivity post) {
        ((EditText) post.findViewById(R.id.message_postage_activity_text_editor)).setText("Hello");
        // Setting non-blank text first enables the button, so the click submits.
        post.findViewById(R.id.message_postage_activity_submission_button).performClick();
    }

    /** Waits until the latest dialog shows the string. */
    private static boolean showsDialog(Activity activity, int text) throws Exception {
        // The expected text is resolved once. String.valueOf also covers a dialog with no message.
        String expected = activity.getString(text);
        return idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && expected.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
    }

    /** The gallery's media provider: any picture Uri names the one picture file. */
    static final class Gallery extends ContentProvider {
        /**
         * The one file every query of this provider points to.
         */
        private final File picture;

        Gallery(File picture) {
            this.picture = picture;
        }

        /**
         * The Uri, columns, selection and order are all ignored. Each query returns a new
         * single-row cursor.
         */
        @Override
        public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            MatrixCursor row = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
            row.addRow(new Object[] { picture.getPath() });
            return row;
        }

        @Override
        public boolean onCreate() {
            // Returning true tells the content system the provider loaded.
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}

/*
 * Drives LoginActivity under Robolectric against several servers: the backend, a JDK HttpServer
 * with fixed replies, a port nothing listens on, and a raw socket that answers in plain text. The
 * submit helper fills in demo/demo123, clicks, and waits until either an activity start is queued
 * or a non-progress alert dialog is showing. A queued start must be MainActivity. An error dialog
 * is dismissed through its neutral button, and its message is returned, so each reply can be
 * compared with a string resource.
 */
package com.cyvotia.app351319.login;

import static com.cyvotia.app351319.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;

import com.cyvotia.app351319.R;
import com.cyvotia.app351319.TestSupport;
import com.cyvotia.app351319.activity.MainActivity;
import com.cyvotia.app351319.config.LoadedConfig;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;

import backend.BackendServer;

/** Login: the button follows the fields; each reply of the login URL ends in main or its dialog. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @After
    public void unload() throws Exception {
        TestSupport.unloadApp();
    }

    /**
     * Config is loaded first because the activity reads the loaded config. The login URL travels
     * in the intent extra.
     */
    private static LoginActivity open(String url) throws Exception {
        LoadedConfig.load();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)
                .putExtra("com.cyvotia.app351319.UiExtra.URL", url);
        return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }

    private static String message(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    private static AlertDialog shownError() {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // getLatestAlertDialog returns the last dialog created, even if it is a progress dialog or
        // has been closed. Filtering out both keeps the login's progress dialog from counting as
        // an error.
        return d != null && !(d instanceof ProgressDialog) && d.isShowing() ? d : null;
    }

    /** Submits demo/demo123; answers "main" when main opened, else the error dialog's message (then dismissed). */
    private static String submit(String url) throws Exception {
        final LoginActivity login = open(url);
        ((EditText) login.findViewById(R.id.login_activity_username_field)).setText("demo");
        ((EditText) login.findViewById(R.id.login_activity_password_field)).setText("demo123");
        login.findViewById(R.id.login_activity_submission_button).performClick();
        // peekNextStartedActivity leaves the intent queued, so getNextStartedActivity below reads
        // the same one.
        assertTrue(idleUntil(() -> shadowOf(login).peekNextStartedActivity() != null || shownError() != null));
        Intent next = shadowOf(login).getNextStartedActivity();
        if (next != null) {
            assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
            return "main";
        }
        final AlertDialog d = shownError();
        // The wait for the dialog to close keeps a still-showing error dialog from satisfying the
        // next submit's wait at once.
        d.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        assertTrue(idleUntil(() -> !d.isShowing()));
        return shadowOf(d).getMessage().toString();
    }

    @Test
    public void wrongLoginClearsPasswordAndShowsInvalidCredentials() throws Exception {
        // The login URL below assumes the backend listens on 8351.
        BackendServer server = TestSupport.startBackend(dir.getRoot());
        try {
            LoginActivity login = open("http://localhost:8351/login");
            EditText user = (EditText) login.findViewById(R.id.login_activity_username_field);
            EditText password = (EditText) login.findViewById(R.id.login_activity_password_field);
            Button button = (Button) login.findViewById(R.id.login_activity_submission_button);
            // The button stays disabled while a field is empty, and a password of only spaces
            // counts as empty. After the server rejects "wrong", the password is cleared, the
            // button is disabled again and no activity starts.
            assertFalse(button.isEnabled());
            user.setText("demo");
            password.setText("  ");
            assertFalse(button.isEnabled());
            password.setText("wrong");
            assertTrue(button.isEnabled());
            button.performClick();
            assertTrue(idleUntil(() -> shownError() != null));
            assertEquals(message(R.string.login_activity_invalid_credentials_error_notification),
                    shadowOf(shownError()).getMessage().toString());
            assertEquals("", password.getText().toString());
            assertFalse(button.isEnabled());
            assertEquals(null, shadowOf(login).getNextStartedActivity());
        } finally {
            server.stop();
        }
    }

    @Test
    public void loginTaskMapsEachReplyToItsOutcome() throws Exception {
        BackendServer backend = TestSupport.startBackend(dir.getRoot());
        // Port 0 lets the system pick a free port. /500 sends a body that does say authenticated
        // true, so that case shows the status is checked before the body. /text is not JSON,
        // /nokey lacks the key, and every other path authenticates.
        HttpServer other = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        other.createContext("/", ex -> {
            String path = ex.getRequestURI().getPath();
            byte[] body = (path.equals("/text") ? "welcome" : path.equals("/nokey") ? "{\"user\":\"demo\"}"
                    : "{\"authenticated\":true}").getBytes("UTF-8");
            ex.sendResponseHeaders(path.equals("/500") ? 500 : 200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        other.start();
        int closedPort;
        // The socket binds a free port and closes it at once, so connecting there fails and the
        // app shows its network error.
        try (ServerSocket s = new ServerSocket(0)) {
            closedPort = s.getLocalPort();
        }
        // answers a TLS hello in plain text
        final ServerSocket plain = new ServerSocket(0);
        Thread plainReply = new Thread(() -> {
            try (Socket s = plain.accept()) {
                s.getOutputStream().write("HTTP/1.1 400 Bad Request\r\n\r\n".getBytes("UTF-8"));
                while (s.getInputStream().read() >= 0) {
                    // until the client gives up
                }
            } catch (IOException e) {
                // the test's assertions tell
            }
        });
        plainReply.setDaemon(true);
        plainReply.start();
        String host = "localhost:" + other.getAddress().getPort();
        String server = message(R.string.login_activity_server_error_notification);
        try {
            assertEquals("main", submit("http://" + host + "/ok"));
            assertEquals(server, submit("http://" + host + "/500"));
            assertEquals(server, submit("http://" + host + "/text"));
            assertEquals(server, submit("http://" + host + "/nokey"));
            assertEquals(message(R.string.login_activity_network_error_notification),
                    submit("http://localhost:" + closedPort + "/login"));
            // allow_untrusted_ssl_certificates: the custom client posts the form
            LoadedConfig.setAllowUntrustedSsl(true);
            assertEquals("main", submit("http://localhost:8351/login"));
            assertEquals(message(R.string.login_activity_secure_connection_error_notification),
                    submit("https://localhost:" + plain.getLocalPort() + "/login"));
        } finally {
            plain.close();
            other.stop(0);
            backend.stop();
        }
    }
}

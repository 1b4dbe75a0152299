/*
 * Two Robolectric tests of the launch path with a local backend. The first waits for
 * SplashActivity to start MainActivity and builds MainActivity from that intent. It waits for feed
 * rows, then reads the section names and row titles through the list adapters, prints them and
 * checks them. The second sets LoadedConfig's login flag, follows the splash to LoginActivity,
 * submits demo/demo123 and waits for MainActivity to be started.
 */
package com.cyvotia.app351319;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.cyvotia.app351319.TestSupport.idleUntil;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvotia.app351319.activity.MainActivity;
import com.cyvotia.app351319.activity.SplashActivity;
import com.cyvotia.app351319.config.LoadedConfig;
import com.cyvotia.app351319.config.ModuleConfig;
import com.cyvotia.app351319.login.LoginActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

/**
 * The start: the backend stand-in serves the shipped config's feeds, SplashActivity (the launcher)
 * hands over to MainActivity, which shows the sections and the first section's feed. Prints what
 * the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @After
    public void unload() throws Exception {
        TestSupport.unloadApp();
    }


    @Test
    public void splashReachesMainWithSectionsAndFeed() throws Exception {
        BackendServer server = TestSupport.startBackend(dir.getRoot());
        try {
            // setup() runs create, start and resume. The handover may not happen at once, so the
            // next line polls for it.
            final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            // peekNextStartedActivity only looks, so the intent is still there for the
            // getNextStartedActivity call that follows.
            assertTrue("splash hands over", idleUntil(() -> shadowOf(splash).peekNextStartedActivity() != null));
            Intent next = shadowOf(splash).getNextStartedActivity();
            assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

            // Building MainActivity from the splash's intent passes on whatever extras the splash
            // put in it.
            final MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
            final ListView feed = (ListView) main.findViewById(R.id.feedview);
            // The adapter stays null until the feed is loaded, so both conditions are checked.
            assertTrue("feed rows shown", idleUntil(() -> feed.getAdapter() != null && feed.getAdapter().getCount() > 0));

            ListView sections = (ListView) main.findViewById(R.id.section_list);
            List<String> names = new ArrayList<String>();
            for (int i = 0; i < sections.getAdapter().getCount(); i++) {
                // Every item of the section adapter is a ModuleConfig. Its name is what the drawer
                // shows.
                names.add(((ModuleConfig) sections.getAdapter().getItem(i)).getName());
            }
            List<String> rows = new ArrayList<String>();
            for (int i = 0; i < feed.getAdapter().getCount(); i++) {
                // A null convertView makes the adapter inflate a new row for each index. Titles
                // are read this way whether or not the ListView has laid that row out.
                TextView title = (TextView) feed.getAdapter().getView(i, null, feed).findViewById(R.id.entryTitle);
                rows.add(title.getText().toString());
            }
            System.out.println("Header:   " + ((TextView) main.findViewById(R.id.titletext)).getText());
            System.out.println("Sections: " + names);
            System.out.println("Section:  " + ((TextView) main.findViewById(R.id.slider_text)).getText());
            for (String row : rows) {
                System.out.println("  - " + row);
            }
            // Compares the exact order of all four sections.
            assertEquals("[News, Photos, Contact us, About]", names.toString());
            assertTrue(rows.contains("Harbour festival opens this weekend"));
        } finally {
            server.stop();
        }
    }

    /** With login required the splash opens LoginActivity with the login URL; demo/demo123 opens main. */
    @Test
    public void splashOpensLoginThenMain() throws Exception {
        BackendServer server = TestSupport.startBackend(dir.getRoot());
        try {
            LoadedConfig.setLogin(true);
            final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            assertTrue("splash hands over", idleUntil(() -> shadowOf(splash).peekNextStartedActivity() != null));
            Intent next = shadowOf(splash).getNextStartedActivity();
            assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
            // The login screen gets its URL in the same extra key the message screen uses.
            assertEquals("http://localhost:8351/login", next.getStringExtra("com.cyvotia.app351319.UiExtra.URL"));

            final LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
            ((EditText) login.findViewById(R.id.login_activity_username_field)).setText("demo");
            ((EditText) login.findViewById(R.id.login_activity_password_field)).setText("demo123");
            Button submit = (Button) login.findViewById(R.id.login_activity_submission_button);
            // Both fields are filled, so the button is enabled before the click.
            assertTrue(submit.isEnabled());
            submit.performClick();
            assertTrue("login opens main", idleUntil(() -> shadowOf(login).peekNextStartedActivity() != null));
            assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
            // LoginActivity finishes itself after starting MainActivity, so going back does not
            // return to the login form.
            assertTrue(login.isFinishing());
        } finally {
            server.stop();
        }
    }
}

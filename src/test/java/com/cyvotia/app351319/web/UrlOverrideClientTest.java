/*
 * Passes UrlOverrideClient a mix of URLs and records which of its four handlers receives each one,
 * along with the URL it was given. Every call must return true. The expected list shows that the
 * scheme match ignores case ("PlayVideo") and a leading space (" showmap"), and that each handler
 * gets the URL unchanged. http, mailto and "playaudio:/bad", which has a single slash, all go to
 * the fourth handler.
 */
package com.cyvotia.app351319.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** UrlOverrideClient sends each link of the entry page to the handler of its scheme. */
@RunWith(RobolectricTestRunner.class)
public class UrlOverrideClientTest {

    @Test
    public void routesEachLinkByItsScheme() {
        final List<String> calls = new ArrayList<String>();
        UrlOverrideClient client = new UrlOverrideClient(handler(calls, "audio"), handler(calls, "video"),
                handler(calls, "map"), handler(calls, "other"));
        String[] urls = { "playaudio://audio", "PlayVideo://video", " showmap://map", "http://example.com/a", "mailto:x@example.com", "playaudio:/bad" };
        for (String url : urls) {
            // No view is passed, so routing may depend only on the URL string.
            assertTrue(url, client.shouldOverrideUrlLoading(null, url));
        }
        assertEquals("[audio playaudio://audio, video PlayVideo://video, map  showmap://map, other http://example.com/a, "
                + "other mailto:x@example.com, other playaudio:/bad]", calls.toString());
    }

    private static UrlHandler handler(final List<String> calls, final String name) {
        // Each handler records its name and the URL in call order, which the single string
        // comparison below checks.
        return url -> calls.add(name + " " + url);
    }
}

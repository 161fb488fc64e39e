/*
 * Robolectric tests drive the splash screen through first-run privacy consent and through a later
 * launch. The first test builds the splash activity and loads the consent dialog's page through
 * the WebView client's request interception. It then checks that the accept row stays hidden until
 * the page scrolls, and that accepting without ticking the checkbox keeps the dialog open.
 * Accepting with the box ticked closes it and records consent, after which the clock is advanced
 * to reveal the start button, which opens the main screen. The second test checks that starting
 * the main screen through AppHost shows no dialog.
 */
package com.LorneTro.ayatalkursiurdu.mp3audio;

import android.app.Dialog;
import android.net.Uri;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.CheckBox;

import com.LorneTro.ayatalkursiurdu.mp3audio.Activity_ayat.MainActivity_ayat;
import com.LorneTro.ayatalkursiurdu.mp3audio.Activity_ayat.SplashActivity_ayat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void firstStartAsksForPrivacyConsentThenEntersTheApp() throws Exception {
        // setup() drives the activity through create and resume, so the consent dialog must
        // already be showing when it returns.
        SplashActivity_ayat splash = Robolectric.buildActivity(SplashActivity_ayat.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        WebView webView = dialog.findViewById(R.id.webview);
        String url = shadowOf(webView).getLastLoadedUrl();
        // The page body comes from whatever the client serves for the last loaded URL rather than
        // the network; a null response here would fail on getData().
        WebResourceResponse page = webView.getWebViewClient()
                .shouldInterceptRequest(webView, request(Uri.parse(url)));
        assertTrue(new String(page.getData().readAllBytes(), StandardCharsets.UTF_8).contains("Privacy Policy"));

        View acceptRow = dialog.findViewById(R.id.rl);
        assertEquals(View.GONE, acceptRow.getVisibility());
        // A one-pixel scroll must be enough to reveal the accept row.
        webView.scrollTo(0, 1);
        assertEquals(View.VISIBLE, acceptRow.getVisibility());

        dialog.findViewById(R.id.yestv).performClick();
        assertEquals("You couldn't move in without accepting privacy policy", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        // A rejected attempt must leave consent unrecorded.
        assertFalse(PrivacyDialog_ayat.Companion.isPrivacyShown_yaseen(splash));

        ((CheckBox) dialog.findViewById(R.id.checkbox)).setChecked(true);
        dialog.findViewById(R.id.yestv).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(PrivacyDialog_ayat.Companion.isPrivacyShown_yaseen(splash));

        View start = splash.findViewById(R.id.button);
        // Idling 3900 and then 100 more requires the button to stay hidden at the first point and
        // be visible by the second.
        AppHost.idle(3900);
        assertEquals(View.GONE, start.getVisibility());
        AppHost.idle(100);
        assertEquals(View.VISIBLE, start.getVisibility());
        assertEquals(View.GONE, splash.findViewById(R.id.animationView).getVisibility());

        // No interstitial is filled, so the start button goes straight to the main screen.
        start.performClick();
        assertNotNull(AppHost.startNext(splash, MainActivity_ayat.class).findViewById(R.id.play_btn));
    }

    @Test
    public void laterStartSkipsThePrivacyDialog() {
        MainActivity_ayat main = AppHost.startMain();
        assertNull(ShadowDialog.getLatestDialog());
        assertNotNull(main);
    }

    /**
     * A bare main-frame GET with no headers, enough to ask the client for a URL's content.
     */
    private static WebResourceRequest request(Uri uri) {
        return new WebResourceRequest() {
            public Uri getUrl() { return uri; }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
    }
}

/*
 * Tests the regulations viewer. The activity loads pages through a loader and hands each one to
 * its WebView with loadDataWithBaseURL, and its WebViewClient decides whether a tapped link stays
 * in the app. Proxy properties route HTTP requests to the local replacement server, so the
 * regulations address is served test pages. awaitPage waits for the loader and returns the last
 * loaded page. tap resolves a link against that page's base URL and passes it to the client, as
 * the WebView would.
 */
package com.solnetia.hunter.harvest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.solnetia.hunter.IdRes;
import com.solnetia.hunter.MainActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

import java.net.URL;

import server.ReplacementServer;

/** The regulations viewer, from the main menu, against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class RegulationsTest {
    /**
     * Base URL of the index page; relative links are resolved against it.
     */
    static final String INDEX = "http://www.dgif.virginia.gov/hunting/regulations/";

    @BeforeClass
    public static void useReplacementServer() throws Exception {
        // JVM-wide proxy settings send plain-HTTP URL connections to localhost:18080, where the
        // replacement server is expected to listen.
        System.setProperty("http.proxyHost", "localhost");
        System.setProperty("http.proxyPort", "18080");
        ReplacementServer.start();
    }

    /** Waits for the running fetch and returns the page the WebView got last. */
    private static ShadowWebView.LoadDataWithBaseURL awaitPage(RegulationsActivity activity) throws Exception {
        // Polls up to 500 × 10 ms. It does not fail on timeout, so the returned page may then be
        // the previous one.
        for (int i = 0; i < 500 && activity.getSupportLoaderManager().hasRunningLoaders(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return shadowOf((WebView) activity.findViewById(R.id.regulations_webview)).getLastLoadDataWithBaseURL();
    }

    /** What a WebView does when the user taps a link of the page it shows. */
    private static boolean tap(RegulationsActivity activity, String href) throws Exception {
        WebView webView = activity.findViewById(R.id.regulations_webview);
        ShadowWebView.LoadDataWithBaseURL page = shadowOf(webView).getLastLoadDataWithBaseURL();
        // The link must appear in the page exactly as an href, so only links the page really has
        // get tapped.
        assertTrue(page.data.contains("href=\"" + href + "\""));
        // Resolves the link the way a browser would; for example, turkey.html on the index page
        // gives INDEX + turkey.html.
        String url = new URL(new URL(page.baseUrl), href).toExternalForm();
        return shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, url);
    }

    private static int visibility(RegulationsActivity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    @Test
    public void browsesTheRegulationsFromTheMainMenu() throws Exception {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(IdRes.main_activity_menu_regulations).performClick();
        ActivityController<RegulationsActivity> controller = Robolectric.buildActivity(
                RegulationsActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        RegulationsActivity activity = controller.get();

        ShadowWebView.LoadDataWithBaseURL index = awaitPage(activity);
        assertEquals(INDEX, index.baseUrl);
        assertTrue(index.data.contains("<h1>Hunting Regulations</h1>"));
        assertEquals(View.VISIBLE, visibility(activity, R.id.regulations_webview));

        // A link outside the regulations becomes an ACTION_VIEW intent for the browser.
        tap(activity, "http://www.example.com/licenses");
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://www.example.com/licenses", browser.getDataString());

        // This page's fetch fails: the failure view replaces the WebView, and a retry starts a new
        // loader that fails again.
        tap(activity, "turkey.html");
        awaitPage(activity);
        assertEquals(View.VISIBLE, visibility(activity, R.id.regulations_load_failed));
        assertEquals(View.GONE, visibility(activity, R.id.regulations_webview));
        activity.findViewById(R.id.regulations_retry_loading).performClick();
        assertTrue(activity.getSupportLoaderManager().hasRunningLoaders());
        awaitPage(activity);
        assertEquals(View.VISIBLE, visibility(activity, R.id.regulations_load_failed));

        tap(activity, "deer.html");
        assertTrue(awaitPage(activity).data.contains("<h1>Deer</h1>"));
        assertEquals(View.VISIBLE, visibility(activity, R.id.regulations_webview));
        // An in-folder link starts no activity.
        assertNull(shadowOf(activity).getNextStartedActivity());

        // The task's URL survives recreation, so the deer page loads again instead of the index.
        activity = controller.recreate().get();
        assertEquals(INDEX + "deer.html", activity.regulationsTask.getUrl().toExternalForm());
        assertTrue(awaitPage(activity).data.contains("<h1>Deer</h1>"));
    }

    @Test
    public void opensOnlyPagesOfTheRegulationsFolderInTheApp() throws Exception {
        RegulationsActivity activity = Robolectric.buildActivity(RegulationsActivity.class).create().get();
        WebView webView = activity.findViewById(R.id.regulations_webview);
        RegulationsWebViewClient client = new RegulationsWebViewClient(activity);
        // These links stay in the app: .asp, .HTM in any case, .html, an absolute path into the
        // folder, and the folder itself. Each one resolves against INDEX and becomes the task's
        // URL.
        String[] inside = {"deer.asp", "Bear.HTM", "/hunting/regulations/elk.html", INDEX};
        for (String link : inside) {
            // Reset before each link so that every case resolves from the index.
            activity.regulationsTask.setUrl(new URL(INDEX));
            assertTrue(client.shouldOverrideUrlLoading(webView, link));
            assertEquals(new URL(new URL(INDEX), link).toExternalForm(), activity.regulationsTask.getUrl().toExternalForm());
            assertNull(link, shadowOf(activity).getNextStartedActivity());
        }
        // These links go to the browser: a query, a subfolder, another extension, a parent folder,
        // another host. The task's URL stays at INDEX, where the loop above last set it.
        String[] outside = {"deer.asp?season=2", "maps/deer.html", "deer.pdf", "../fishing/", "http://www.example.com/deer.html"};
        for (String link : outside) {
            assertTrue(client.shouldOverrideUrlLoading(webView, link));
            assertEquals(INDEX, activity.regulationsTask.getUrl().toExternalForm());
            Intent browser = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, browser.getAction());
            assertEquals(new URL(new URL(INDEX), link).toExternalForm(), browser.getDataString());
        }
        // A link of a scheme that is no web address opens outside as it is.
        assertTrue(client.shouldOverrideUrlLoading(webView, "tel:5555550123"));
        assertEquals("tel:5555550123", shadowOf(activity).getNextStartedActivity().getDataString());
    }
}

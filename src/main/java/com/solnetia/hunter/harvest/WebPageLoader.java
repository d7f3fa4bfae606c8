/*
 * Loads a web page off the main thread. Each load reads the address from the retained fragment,
 * downloads the body over HTTP when the server answers 200, and decodes it with the charset named
 * in the content type. The resulting WebPage is cached, so a restarted loader delivers it without
 * a new fetch.
 */
package com.solnetia.hunter.harvest;

import android.support.v4.content.AsyncTaskLoader;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches the page that the work fragment names. The result carries whether the fetch worked, the
 * address, the encoding and the HTML, in the order the activity reads them.
 */
class WebPageLoader extends AsyncTaskLoader<WebPage> {
    private final WebPageFragment fragment;

    /**
     * The last page fetched, handed back when the loader starts again.
     */
    private WebPage page;

    WebPageLoader(RegulationsActivity activity, WebPageFragment fragment) {
        super(activity);
        this.fragment = fragment;
    }

    @Override
    protected void onStartLoading() {
        // A reported content change or a missing cached page forces a fetch; otherwise the cached
        // page is delivered at once.
        if (takeContentChanged() || page == null) {
            forceLoad();
        } else {
            deliverResult(page);
        }
    }

    @Override
    public WebPage loadInBackground() {
        URL url = fragment.getUrl();
        String charset = "UTF-8";
        String html = null;
        boolean ok = false;
        try {
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            try {
                ok = connection.getResponseCode() == HttpURLConnection.HTTP_OK;
                String contentType = connection.getContentType();
                // The charset is everything after the first charset= in the content type, ignoring
                // case. For text/html; charset=ISO-8859-1 it is ISO-8859-1; with no content type
                // or no charset it stays UTF-8.
                int at = contentType == null ? -1 : contentType.toLowerCase().indexOf("charset=");
                if (at != -1) {
                    charset = contentType.substring(at + "charset=".length()).trim();
                }
                if (ok) {
                    InputStream in = connection.getInputStream();
                    ByteArrayOutputStream body = new ByteArrayOutputStream();
                    byte[] buffer = new byte[4096];
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        body.write(buffer, 0, n);
                    }
                    html = body.toString(charset);
                }
            } finally {
                connection.disconnect();
            }
        } catch (IOException e) {
            Log.w(RegulationsActivity.logTag, "Failed to load " + url, e);
            // Any I/O failure, including an unknown charset name, marks the page not loaded, and
            // html may still be null.
            ok = false;
        }
        page = new WebPage(ok, url.toExternalForm(), charset, html);
        return page;
    }
}

package com.solnetia.hunter.harvest;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.net.MalformedURLException;
import java.net.URL;

class RegulationsWebViewClient extends WebViewClient {
    final RegulationsActivity activity;

    RegulationsWebViewClient(RegulationsActivity activity) {
        this.activity = activity;
    }

    /**
     * True for the regulations index address, matched ignoring case. It is also true for a page
     * directly in that folder that ends in .asp, .html or .htm. The link is resolved against the
     * current page when there is one. A link that is no web address, such as tel:, is not one.
     */
    private boolean isRegulationPage(String linkUrl) {
        boolean result = false;

        if (linkUrl.equalsIgnoreCase("http://www.dgif.virginia.gov/hunting/regulations/")) {
            result = true;
        } else {
            URL url = null;
            if (activity.regulationsTask.getUrl() != null) {
                try {
                    url = new URL(activity.regulationsTask.getUrl(), linkUrl);
                } catch (MalformedURLException e) {
                    return false;
                }
            } else {
                Log.i(RegulationsActivity.logTag, "No Current URL. New URL: " + linkUrl);
                try {
                    url = new URL(linkUrl);
                } catch (MalformedURLException e) {
                    return false;
                }
            }
            String linkUrlString = url.toExternalForm();
            String unknownUrlPrefix = "http://www.dgif.virginia.gov/hunting/regulations/";
            // Any further slash after the folder prefix rejects the link, so a page inside a
            // subfolder opens outside the app.
            if (linkUrlString.toLowerCase().startsWith(unknownUrlPrefix)
                    && linkUrlString.substring(unknownUrlPrefix.length()).indexOf('/') == -1) {
                // getFile includes the query, so "deer.asp?x=1" ends in "1" and is rejected.
                String lcFilePart = url.getFile().toLowerCase();
                if (lcFilePart.endsWith(".asp") || lcFilePart.endsWith(".html") ||
                        lcFilePart.endsWith(".htm")) {
                    result = true;
                }
            }
        }

        return result;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String linkUrl) {
        Log.i(RegulationsActivity.logTag, "shouldOverrideUrlLoading? " + linkUrl);
        // Returning true keeps the WebView from loading the link itself. False is returned only
        // when a regulation link cannot be parsed, and then the WebView loads it.
        boolean result = true;
        if (isRegulationPage(linkUrl)) {
            URL url = null;
            try {
                url = new URL(activity.regulationsTask.getUrl(), linkUrl);
            } catch (MalformedURLException e) {
                Log.wtf(RegulationsActivity.logTag, "Failed to parse URL", e);
                result = false;
            }

            if (result) {
                Log.i(RegulationsActivity.logTag, "Loading " + url.toExternalForm());
                // The new URL is stored before the reload call, so that call sees the page that
                // was clicked.
                activity.regulationsTask.setUrl(url);
                activity.getSupportLoaderManager().restartLoader(1, null, activity);
            }
        } else {
            Uri uri = null;
            try {
                uri = Uri.parse(new URL(activity.regulationsTask.getUrl(), linkUrl).toExternalForm());
            } catch (MalformedURLException e) {
                // A link that is no web address opens outside as it is.
                uri = Uri.parse(linkUrl);
            }
            // Open other links outside of the app
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            activity.startActivity(intent);
        }
        return result;
    }
}

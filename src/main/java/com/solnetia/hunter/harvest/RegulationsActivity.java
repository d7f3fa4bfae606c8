/*
 * Shows the hunting regulations in a WebView. A retained WebPageFragment tagged "work" keeps the
 * page URL across recreation, and onCreate asks RegulationsWebViewClient to open it. The loader
 * callbacks switch among loading, failed and web views, and a successful WebPageLoader result is
 * rendered from its HTML with the stored URL as base. Each resume queries purchase status through
 * BillingApplication; adManager is null-checked wherever back, pause and destroy use it.
 */
package com.solnetia.hunter.harvest;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.solnetia.hunter.BillingApplication;
import com.solnetia.hunter.lifecycle.AdManager;

import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URL;

public class RegulationsActivity extends android.support.v4.app.FragmentActivity
        implements android.support.v4.app.LoaderManager.LoaderCallbacks<WebPage> {

    static final String logTag = RegulationsActivity.class.getSimpleName();

    /**
     * Shared with WebPageLoader, which receives it in onCreateLoader.
     */
    WebPageFragment regulationsTask;
    AdManager adManager;

    private WebView webView;
    private View loadingView;
    private View failedView;
    private View retryView;
    private WebViewClient webViewClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regulations);
        setupActionBar();

        // find the retained fragment on activity restarts
        regulationsTask = (WebPageFragment) getSupportFragmentManager()
                .findFragmentByTag("work");

        // create the fragment and data the first time
        if (regulationsTask == null) {
            // add the fragment
            regulationsTask = new WebPageFragment();
            getSupportFragmentManager().beginTransaction().add(regulationsTask, "work")
                    .commit();
        }

        webView = (WebView) this.findViewById(R.id.regulations_webview);
        loadingView = this.findViewById(R.id.regulations_load_in_progress);
        failedView = this.findViewById(R.id.regulations_load_failed);
        retryView = this.findViewById(R.id.regulations_retry_loading);

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setLoadsImagesAutomatically(true);
        Method method = null;
        try {
            method = webView.getSettings()
                    .getClass().getMethod("", WebSettings.RenderPriority.class);
        } catch (NoSuchMethodException e) {
        } catch (RuntimeException e) {
        }
        if (method != null) {
            webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        }

        // The client is kept in a field so it can be called directly below.
        webViewClient = new RegulationsWebViewClient(this);
        webView.setWebViewClient(webViewClient);

        retryView.setOnClickListener(new RefreshClickListener(this));
        // Only the first creation sets the URL; after recreation the retained fragment already
        // holds it.
        if (regulationsTask.getUrl() == null) {
            try {
                regulationsTask.setUrl(new URL("http://www.dgif.virginia.gov/hunting/regulations/"));
            } catch (MalformedURLException e) {
                // the hardcoded URL is malformed.
                throw new RuntimeException(e);
            }
        }
        // Calling the client's override hook directly starts the first navigation through the same
        // method the WebView uses for link clicks; its return value is ignored.
        webViewClient.shouldOverrideUrlLoading(webView, regulationsTask.getUrl().toExternalForm());
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void setupActionBar() {
        // Make sure we're running on Honeycomb or higher to use ActionBar APIs
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            getActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see android.app.Activity#onBackPressed()
     */
    @Override
    public void onBackPressed() {
        // Back walks the WebView history first. Only when there is no history does it go to the
        // ad manager, and to the default close when there is none or it declines it.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            if (adManager == null || !adManager.handleBackPressed()) {
                super.onBackPressed();
            }
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see android.app.Activity#onSaveInstanceState(android.os.Bundle)
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // saveState keeps the WebView's back-forward list so that, after recreation, back still
        // walks the history first.
        webView.saveState(outState);
    }

    /*
     * (non-Javadoc)
     *
     * @see android.app.Activity#onRestoreInstanceState(android.os.Bundle)
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        webView.restoreState(savedInstanceState);
    }

    /*
     * (non-Javadoc)
     *
     * @see android.app.Activity#onResume()
     */
    @Override
    protected void onResume() {
        super.onResume();
        // A new callback is made on each resume and handed to the application's purchase status
        // query.
        RegulationsResultCallback callback = new RegulationsResultCallback(this);
        ((BillingApplication) getApplication()).queryPurchaseStatus(callback);
    }

    /*
     * (non-Javadoc)
     *
     * @see android.app.Activity#onDestroy()
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (adManager != null) {
            adManager.onDestroy();
            // Nulling the field makes later back presses fall through to the default close.
            adManager = null;
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see android.app.Activity#onPause()
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (adManager != null) {
            adManager.onPause();
        }
    }

    @Override
    public android.support.v4.content.Loader<WebPage> onCreateLoader(int id, Bundle args) {
        // The id is not checked; every loader here is a WebPageLoader over the retained fragment.
        return new WebPageLoader(this, regulationsTask);
    }

    @Override
    public void onLoadFinished(android.support.v4.content.Loader<WebPage> loader, WebPage page) {
        // When the page is not loaded, the failed view with its retry control replaces the
        // WebView.
        if (page.isLoaded()) {
            failedView.setVisibility(View.GONE);
            loadingView.setVisibility(View.GONE);
            // Using the stored URL as base lets relative links and images in the fetched HTML
            // resolve against that site; the page's own encoding is passed through, and no history
            // URL is given.
            webView.loadDataWithBaseURL(regulationsTask.getUrl().toExternalForm(), page.getHtml(), "text/html", page.getEncoding(), null);
            webView.setVisibility(View.VISIBLE);
            webView.invalidate();
        } else {
            webView.setVisibility(View.GONE);
            failedView.setVisibility(View.VISIBLE);
            loadingView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onLoaderReset(android.support.v4.content.Loader<WebPage> loader) {
        webView.setVisibility(View.GONE);
        failedView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        // onContentChanged makes a started loader load again, so the loading view stays up until a
        // fresh result arrives.
        loader.onContentChanged();
    }
}

package com.solnetia.hunter.harvest;

/**
 * A web page as loaded: its URL, HTML content and encoding, and whether it loaded
 * 
 *
 */
public class WebPage {
    /**
     * Immutable once built. The constructor takes loaded first, then URL, encoding and HTML.
     */
    private final String url;
    private final String html;
    private final String encoding;
    /**
     * Whether the page was loaded.
     */
    private final boolean loaded;

    /**
     * Initialize an element
     * 
     * @param loaded - whether the page was loaded
     * @param url - URL of the page
     * @param encoding - encoding of the HTML content
     * @param html - HTML content of the page
     */
    public WebPage(boolean loaded, String url, String encoding, String html) {
        this.url = url;
        this.html = html;
        this.encoding = encoding;
        this.loaded = loaded;
    }

    /**
     * @return The encoding of the HTML content
     */
    public String getEncoding() {
        return encoding;
    }

    public String getHtml() {
        return html;
    }

    public boolean isLoaded() {
        return loaded;
    }
}

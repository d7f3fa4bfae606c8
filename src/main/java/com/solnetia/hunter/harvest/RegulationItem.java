package com.solnetia.hunter.harvest;

/**
 * Regulation entry with a name, title and URL
 * 
 *
 */
public class RegulationItem {
    /**
     * Immutable once built. The constructor takes selected first, then name, title and URL.
     */
    private final String name;
    private final String url;
    private final String title;
    /**
     * Whether this entry starts out selected.
     */
    private final boolean selected;

    /**
     * Initialize an element
     * 
     * @param selected - is the element selected by default
     * @param name - display label for the regulation
     * @param title - title of the regulation
     * @param url - URL of the regulation
     */
    public RegulationItem(boolean selected, String name, String title, String url) {
        this.name = name;
        this.url = url;
        this.title = title;
        this.selected = selected;
    }

    /**
     * @return The title of the regulation
     */
    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public boolean isSelected() {
        return selected;
    }
}

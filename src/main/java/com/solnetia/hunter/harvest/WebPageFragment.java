package com.solnetia.hunter.harvest;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import java.net.URL;

/**
 * Keeps the address of the regulations page being shown across activity restarts
 */
public class WebPageFragment extends Fragment {

    /**
     * Null until the activity sets the first page.
     */
    private URL url;

    public URL getUrl() {
        return url;
    }

    public void setUrl(URL url) {
        this.url = url;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setRetainInstance(true);
    }
}

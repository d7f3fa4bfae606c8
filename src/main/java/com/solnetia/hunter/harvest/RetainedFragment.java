/*
 * Keeps a loaded flag that survives configuration changes, because the fragment asks to be
 * retained once its activity is created.
 */
package com.solnetia.hunter.harvest;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * Track whether or not data has been loaded
 * 
 */
public class RetainedFragment extends Fragment {
    /**
     * Starts false, and is lost if the fragment is recreated rather than retained.
     */
    private boolean loaded = false;
    
    public boolean isLoaded() {
        return loaded;
    }
    
    public void setLoaded(boolean data) {
        this.loaded = data;
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setRetainInstance(true);
    }

}

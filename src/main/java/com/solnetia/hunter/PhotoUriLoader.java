package com.solnetia.hunter;

import android.net.Uri;
import android.util.Log;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Links a captured photo to a just-saved harvest. It waits up to 10 s for the save and then up to
 * 10 s for the list to load, about 20 s at worst.
 */
class PhotoUriLoader extends ValueAsyncLoader {
    private final Uri imageUri;
    private final AtomicBoolean saveDone;
    private final HarvestListAdapter adapter;
    private final AtomicLong harvestId;
    private final AtomicBoolean listLoaded;

    public PhotoUriLoader(BillingApplication app, Uri imageUri,
            AtomicBoolean saveDone, AtomicLong harvestId,
            AtomicBoolean listLoaded, HarvestListAdapter adapter) {
        super(app);
        this.imageUri = imageUri;
        this.saveDone = saveDone;
        this.harvestId = harvestId;
        this.listLoaded = listLoaded;
        this.adapter = adapter;
    }

    @Override
    public Object loadValue() {
        BillingApplication application = (BillingApplication) this.getContext();
        synchronized (saveDone) {
            long mark = System.currentTimeMillis();
            // Wait at most 10 seconds for the save to complete so we can
            // associate the harvest with this image.
            while (!saveDone.get()
                    && (System.currentTimeMillis() - mark < 10000)) {
                try {
                    saveDone.wait(10000);
                } catch (InterruptedException e) {
                    // An interrupt ends the wait by throwing RuntimeException.
                    throw new RuntimeException(e);
                }
            }
        }
        // SaveHarvestLoader stores -1 when there was nothing to save, so only a real id proceeds.
        if (saveDone.get() && (harvestId.get() >= 0)) {
            if (imageUri != null) {
                synchronized (listLoaded) {
                    long mark = System.currentTimeMillis();
                    while (!listLoaded.get()
                            && (System.currentTimeMillis() - mark < 10000)) {
                        try {
                            listLoaded.wait(10000);
                        } catch (InterruptedException e) {
                            throw new RuntimeException(e);
                        }
                    }
                }
                // Nothing is stored unless the list loaded. Every failed path returns null.
                if (listLoaded.get()) {
                    application.getRepository().setHarvestImage(harvestId.get(), imageUri);
                    return imageUri;
                }
            } else {
                Log.i(MyHarvestsActivity.TAG, "Image captured, but URI is null");
            }
        }

        return null;
    }
}

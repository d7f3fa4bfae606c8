/*
 * Puts ads into screens as a listener on their lifecycle. onActivityCreated adds a banner view to
 * the screen's ad container if the layout has one, onStart loads it, and onStop or onDestroy takes
 * it out and drops it, so later starts load nothing. showAd adds a fresh, loaded ad view to
 * whatever container it is given.
 */
package com.solnetia.hunter.harvest;

import android.app.Activity;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.d;
import com.solnetia.hunter.IdRes;
import com.solnetia.hunter.lifecycle.BaseLifecycleListener;

/**
 * The app's ads: a banner in the screen's hunter_app_banner_ad_container, and inline ads in the
 * containers a screen hands to showAd.
 */
class BannerAdDelegate extends BaseLifecycleListener {

    private AdView banner;

    BannerAdDelegate(Activity activity) {
        super(activity, false);
    }

    @Override
    public void onActivityCreated() {
        Activity activity = getActivity();
        ViewGroup container = (activity == null) ? null
                : (ViewGroup) activity.findViewById(IdRes.hunter_app_banner_ad_container);
        // Layouts without the container, or a missing activity, get no banner, and every later
        // callback then skips it.
        if (container != null) {
            banner = new AdView(activity);
            container.addView(banner);
        }
    }

    @Override
    public void onStart() {
        if (banner != null) {
            banner.loadAd(new d().a());
        }
    }

    /** Hides the banner for good, e.g. after a purchase. */
    @Override
    public void onStop() {
        if (banner != null) {
            ((ViewGroup) banner.getParent()).removeView(banner);
            banner = null;
        }
    }

    @Override
    public void onDestroy() {
        onStop();
    }

    @Override
    public boolean showAd(ViewGroup container, int position) {
        AdView ad = new AdView(container.getContext());
        ad.loadAd(new d().a());
        container.addView(ad);
        return true;
    }
}

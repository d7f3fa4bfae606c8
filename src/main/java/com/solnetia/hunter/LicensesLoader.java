/*
 * Loader that reads the license list from the application's repository on a background thread and
 * keeps the last result cached for re-delivery.
 */
package com.solnetia.hunter;

import android.support.v4.content.AsyncTaskLoader;

import java.util.List;

class LicensesLoader extends AsyncTaskLoader {
	private List items;

	@Override
	public Object loadInBackground() {
		return fetchItems();
	}

	public LicensesLoader(BillingApplication application) {
		super(application);
	}

	/**
	 * Runs on the loader's worker thread through loadInBackground, and overwrites the cache each
	 * time.
	 */
	public List fetchItems() {
		BillingApplication application = (BillingApplication) getContext();
		items = application.getRepository().getLicenses();
		return items;
	}

	@Override
	protected void onStartLoading() {
		super.onStartLoading();
		// A cached list is delivered at once, so a restarted screen shows data before any reload
		// finishes.
		if (items != null) {
			deliverResult(items);
		}
		// Calls forceLoad when takeContentChanged() is true or when nothing has been fetched yet.
		if (takeContentChanged() || items == null) {
			forceLoad();
		}
	}
}

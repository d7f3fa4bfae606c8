package com.solnetia.hunter;

import android.support.v4.content.AsyncTaskLoader;

import java.util.List;

class LicensesLoader extends a {
	/**
	 * Keeps the last fetch, and every fetchItems call replaces it.
	 */
	private List items;

	@Override
	public Object d() {
		return fetchItems();
	}

	public LicensesLoader(BillingApplication application) {
		super(application);
	}

	public List fetchItems() {
		BillingApplication application = (BillingApplication) f();
		items = application.getRepository().getLicenses();
		return items;
	}

	@Override
	protected void j() {
		super.j();
		if (items != null) {
			b(items);
		}
		// Calls k when r() is true or when nothing has been fetched yet.
		if (r() || items == null) {
			k();
		}
	}
}

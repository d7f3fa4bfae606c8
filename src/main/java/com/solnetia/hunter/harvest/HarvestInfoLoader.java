/*
 * Supplies the async loader's value by casting the context to BillingApplication and its
 * repository to VirginiaHunterDatabase, then returning that database's turkey types.
 */
package com.solnetia.hunter.harvest;

import com.solnetia.hunter.BillingApplication;
import com.solnetia.hunter.ValueAsyncLoader;

/**
 * Loads the {@link TurkeyType} values from the repository.
 *
 */
class HarvestInfoLoader extends ValueAsyncLoader {

	public HarvestInfoLoader(BillingApplication app) {
		super(app);
	}

	@Override
	public Object loadValue() {

		return ((VirginiaHunterDatabase)((BillingApplication) getContext()).getRepository()).getTurkeyTypes();
	}	
}

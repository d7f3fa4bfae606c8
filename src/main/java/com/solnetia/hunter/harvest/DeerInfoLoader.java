/*
 * Loads the deer types in the background from the repository that the application holds.
 */
package com.solnetia.hunter.harvest;

import com.solnetia.hunter.BillingApplication;
import com.solnetia.hunter.ValueAsyncLoader;

class DeerInfoLoader extends ValueAsyncLoader {
    public DeerInfoLoader(BillingApplication context) {
        super(context);
    }
    
    @Override
    public Object loadValue() {
        // Both casts need the application to be a BillingApplication whose repository is a
        // VirginiaHunterDatabase, or a ClassCastException is thrown.
        VirginiaHunterDatabase repository =
                (VirginiaHunterDatabase) ((BillingApplication) getContext())
                        .getRepository();

        return repository.getDeerTypes();
    }
}

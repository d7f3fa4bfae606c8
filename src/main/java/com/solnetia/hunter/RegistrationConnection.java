/*
 * Forwards the state of the billing service connection to the RegistrationManager it was built
 * with: a connect stores the binder, wrapped as IInAppBillingService, in the manager's
 * billingService, and a disconnect sets that field back to null.
 */
package com.solnetia.hunter;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.android.vending.billing.IInAppBillingService;

class RegistrationConnection implements ServiceConnection {
	final RegistrationManager registrationManager;
    RegistrationConnection(RegistrationManager registrationManager) {
        this.registrationManager = registrationManager;
    }

    public void onServiceDisconnected(ComponentName name) {
        registrationManager.billingService = null;
    }

    public void onServiceConnected(ComponentName name, IBinder service) {
        registrationManager.billingService = IInAppBillingService.Stub.asInterface(service);
    }
}

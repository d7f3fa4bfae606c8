/*
 * Background loader whose value is the application's report Intent, built from the repository's
 * latest game check.
 */
package com.solnetia.hunter;

class BillingLoader extends ValueAsyncLoader {
    public BillingLoader(BillingApplication app) {
        super(app);
    }

    @Override
    public Object loadValue() {
        BillingApplication app = (BillingApplication) this.getContext();
        return app.createReportIntent(app.getRepository().getLatestGameCheck());
    }
}

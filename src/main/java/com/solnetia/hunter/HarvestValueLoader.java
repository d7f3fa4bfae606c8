/*
 * Loader that saves its harvest through the application repository on a background thread.
 */
package com.solnetia.hunter;

class HarvestValueLoader extends ValueAsyncLoader {
  private final Harvest harvest;

  public HarvestValueLoader(BillingApplication app, Harvest harvest) {
    super(app);
    this.harvest = harvest;
  }

  @Override
  public Object loadValue() {
    BillingApplication app = (BillingApplication) getContext();
    app.getRepository().saveHarvest(harvest);
    // A null result keeps the base class cache empty, so each start of this loader loads and saves
    // again.
    return null;
  }
}

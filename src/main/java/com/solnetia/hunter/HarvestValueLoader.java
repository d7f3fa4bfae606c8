package com.solnetia.hunter;

class HarvestValueLoader extends ValueAsyncLoader {
  private final Harvest callback;

  public HarvestValueLoader(BillingApplication app, Harvest callback) {
    super(app);
    this.callback = callback;
  }

  /**
   * The save is the loader's whole job. There is no value to deliver, so this returns null.
   */
  @Override
  public Object loadValue() {
    BillingApplication app = (BillingApplication) getContext();
    app.getRepository().saveHarvest(callback);
    return null;
  }
}

/*
 * A background loader whose value is the location list read from the application's repository,
 * reached through the loader's context.
 */
package com.solnetia.hunter;

class WeatherListLoader extends ValueAsyncLoader {
    public WeatherListLoader(final BillingApplication application) {
        super(application);
    }

    @Override
    public Object loadValue() {
        return ((BillingApplication) getContext()).getRepository()
                .getLocations();
    }
}

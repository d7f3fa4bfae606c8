/*
 * Loads one harvest's details off the main thread. The id comes from the activity's intent extra,
 * defaulting to -1 when the extra is absent, and the repository is then asked for that harvest.
 */
package com.solnetia.hunter;

class HarvestLoader extends ValueAsyncLoader
{
	private final HarvestDetailActivity activity;

	public HarvestLoader(
		HarvestDetailActivity context)
	{
		super(context);
		activity = context;
	}

	@Override
	public Object loadValue()
	{
		long harvestId = activity.getIntent().getLongExtra(
			"HarvestDetailActivity.harvestId", -1L);

		HarvestDatabase repository =
			activity.app.getRepository();

		return repository.getHarvestDetails(harvestId);
	}
}

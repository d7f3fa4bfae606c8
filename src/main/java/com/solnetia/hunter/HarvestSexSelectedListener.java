/*
 * Spinner listener that maps the chosen position through the supplied adapter to a Gender and lets
 * the activity update the gender-dependent inputs.
 */
package com.solnetia.hunter;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

class HarvestSexSelectedListener implements AdapterView.OnItemSelectedListener {

  final EditHarvestActivity activity;
  /**
   * Supplied by the caller, so the listener reads its items from whichever adapter it was built
   * with.
   */
  private final ArrayAdapter adapter;

  HarvestSexSelectedListener(EditHarvestActivity activity, ArrayAdapter adapter) {
    this.activity = activity;
    this.adapter = adapter;
  }

  @Override
  public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

    Gender gender = (Gender) adapter.getItem(position);
    activity.updateSexInputs(gender);
  }

  @Override
  public void onNothingSelected(AdapterView<?> parent) {
    // Do nothing
  }

}

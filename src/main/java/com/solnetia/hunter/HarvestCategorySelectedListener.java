/*
 * Spinner listener that turns the chosen position into a GameSpecies and passes it to the
 * activity's selectAnimalType.
 */
package com.solnetia.hunter;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

class HarvestCategorySelectedListener implements AdapterView.OnItemSelectedListener {

  final EditHarvestActivity activity;

  HarvestCategorySelectedListener(EditHarvestActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
    @SuppressWarnings("unchecked")
    ArrayAdapter<GameSpecies> spinnerAdapter = (ArrayAdapter<GameSpecies>) activity.animalTypeSpinner.getAdapter();
    GameSpecies selected = spinnerAdapter.getItem(position);
    activity.selectAnimalType(selected);
  }

  @Override
  public void onNothingSelected(AdapterView<?> parent) {
    // nothing to do
  }

}

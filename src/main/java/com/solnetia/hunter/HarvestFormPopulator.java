/*
 * Visitor that fills the species-specific part of the edit harvest form from a harvest's animal.
 * Each visit method calls the matching populate overload. That overload picks the spinner entry
 * for the stored value, using a default when it is null, and makes the species' input groups
 * visible. For deer and turkey it also lets the activity update the inputs that depend on that
 * choice. Results are always null, since only the changes to the form matter.
 */
package com.solnetia.hunter;

import android.view.View;
import android.widget.ArrayAdapter;

class HarvestFormPopulator implements HarvestVisitor {

  final EditHarvestActivity activity;

  HarvestFormPopulator(EditHarvestActivity activity) {
    this.activity = activity;
  }

  @Override
  public Object visit(Deer animal) {
    return populate(animal);
  }

  @Override
  public Object visit(Turkey turkey) {
    return populate(turkey);
  }

  @Override
  public Object visit(Bear bear) {
    return populate(bear);
  }

  @Override
  public Object visit(Bobcat bobcat) {
    return populate(bobcat);
  }

  public Void populate(Deer animal) {
    DeerType deerType = animal.getDeerType();
    // A deer with no type is shown as a doe, so the spinner always gets a concrete value to
    // select.
    if (deerType == null) {
      deerType = DeerType.DOE;
    }
    activity.deerInputs1.setVisibility(View.VISIBLE);
    @SuppressWarnings("unchecked")
    ArrayAdapter<DeerType> adapter = (ArrayAdapter<DeerType>) activity.deerTypeSpinner.getAdapter();
    // getPosition finds the index of the value in the adapter's item list; the spinner is then
    // moved to that index.
    int selectedDeerTypeIndex = adapter.getPosition(deerType);
    activity.deerTypeSpinner.setSelection(selectedDeerTypeIndex);
    // Runs after the selection is set, so the type-dependent inputs match the type now shown.
    activity.updateDeerInputs(deerType);
    return null;
  }

  public Void populate(Turkey turkey) {
    Gender sex = turkey.getGender();
    // A turkey with no gender is shown as female.
    if (sex == null) {
      sex = Gender.FEMALE;
    }
    @SuppressWarnings("unchecked")
    ArrayAdapter<Gender> adapter = (ArrayAdapter<Gender>) activity.turkeySexSpinner.getAdapter();
    int selectedSexIndex = adapter.getPosition(sex);
    activity.turkeySexSpinner.setSelection(selectedSexIndex);
    activity.turkeyInputs1.setVisibility(View.VISIBLE);
    // Lets the activity adjust the gender-dependent turkey inputs to the gender just selected.
    activity.updateSexInputs(sex);
    return null;
  }

  public Void populate(Bear bear) {
    Gender sex = bear.getGender();
    if (sex == null) {
      // A bear with no gender is shown as female.
      sex = Gender.FEMALE;
    }
    @SuppressWarnings("unchecked")
    ArrayAdapter<Gender> adapter = (ArrayAdapter<Gender>) activity.bearSexSpinner.getAdapter();
    int selectedSexIndex = adapter.getPosition(sex);
    activity.bearSexSpinner.setSelection(selectedSexIndex);
    activity.bearInputs1.setVisibility(View.VISIBLE);
    // A negative bear weight means none was entered, so the input is left blank; for example, -1
    // gives "" and 250 gives "250".
    if (bear.getWeight() >= 0) {
      activity.bearWeightInput.setText(Integer.toString(bear.getWeight()));
    } else {
      activity.bearWeightInput.setText("");
    }
    // The second bear group, which holds the weight input, is shown after the weight text has been
    // filled.
    activity.bearInputs2.setVisibility(View.VISIBLE);
    return null;
  }

  public Void populate(Bobcat bobcat) {
    // The bobcat sex comes from getGender. A null value falls back to female.
    Gender sex = bobcat.getGender();
    if (sex == null) {
      sex = Gender.FEMALE;
    }
    @SuppressWarnings("unchecked")
    ArrayAdapter<Gender> adapter = (ArrayAdapter<Gender>) activity.bobcatSexSpinner.getAdapter();
    int selectedSexIndex = adapter.getPosition(sex);
    activity.bobcatSexSpinner.setSelection(selectedSexIndex);
    activity.bobcatInputs.setVisibility(View.VISIBLE);
    return null;
  }
}

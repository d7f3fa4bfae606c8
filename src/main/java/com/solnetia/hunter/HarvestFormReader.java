/*
 * Visitor that copies the species-specific inputs of the edit harvest form back into the animal,
 * the reverse of HarvestFormPopulator. Each visit calls the matching readForm overload, which
 * reads the spinner choice and any number fields and then calls the animal's setters. Number
 * fields store -1 when they do not apply or are blank or not an integer.
 */
package com.solnetia.hunter;

class HarvestFormReader implements HarvestVisitor {

  final EditHarvestActivity activity;

  HarvestFormReader(EditHarvestActivity activity) {
    this.activity = activity;
  }

  @Override
  public Object visit(Deer animal) {
    return readForm(animal);
  }

  @Override
  public Object visit(Turkey turkey) {
    return readForm(turkey);
  }

  @Override
  public Object visit(Bear bear) {
    return readForm(bear);
  }

  @Override
  public Object visit(Bobcat bobcat) {
    return readForm(bobcat);
  }

  public Void readForm(Deer animal) {
    // Points are read only for an antlered male; for example "12 " trims to "12" and gives 12,
    // "abc" gives -1, and a doe gives -1.
    int antlerPoints = -1;
    DeerType deerType = (DeerType) activity.deerTypeSpinner.getSelectedItem();
    // equals is called on the constant, so a null selected item makes the test false rather than
    // throwing.
    if (DeerType.ANTLERED_MALE.equals(deerType)) {
      String points = StringUtils.trimToNull(activity.antlerPointsInput.getText().toString());
      if (points != null) {
        try {
          antlerPoints = Integer.parseInt(points);
        } catch (NumberFormatException e) {
          antlerPoints = -1;
        }
      }
    }
    animal.setDeerType(deerType);
    animal.setAntlerPoints(antlerPoints);
    return null;
  }

  /**
   * The turkey's gender is stored whatever it is, while the beard length depends on it.
   */
  public Void readForm(Turkey turkey) {
    // Beard length is read only for a male turkey. Any other case stores -1.
    int beardLength = -1;
    Gender gender = (Gender) activity.turkeySexSpinner.getSelectedItem();
    if (Gender.MALE.equals(gender)) {
      String beardLengthString = StringUtils.trimToNull(activity.beardLengthInput.getText().toString());
      if (beardLengthString != null) {
        try {
          beardLength = Integer.parseInt(beardLengthString);
        } catch (NumberFormatException e) {
          beardLength = -1;
        }
      }
    }
    turkey.setGender(gender);
    turkey.setBeardLength(beardLength);
    return null;
  }

  /**
   * Bear weight is read whatever the gender; "250" gives 250, while "" or "heavy" give -1.
   */
  public Void readForm(Bear bear) {
    int weight = -1;
    Gender gender = (Gender) activity.bearSexSpinner.getSelectedItem();
    String weightString = StringUtils.trimToNull(activity.bearWeightInput.getText().toString());
    if (weightString != null) {
      try {
        weight = Integer.parseInt(weightString);
      } catch (NumberFormatException e) {
        weight = -1;
      }
    }
    bear.setGender(gender);
    bear.setWeight(weight);
    return null;
  }

  /**
   * Only the gender is read for a bobcat.
   */
  public Void readForm(Bobcat bobcat) {
    Gender gender = (Gender) activity.bobcatSexSpinner.getSelectedItem();
    bobcat.setGender(gender);
    return null;
  }
}

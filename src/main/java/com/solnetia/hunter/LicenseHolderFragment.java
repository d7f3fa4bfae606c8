/*
 * Retained fragment that keeps the license being edited across re-creation of the hosting
 * activity.
 */
package com.solnetia.hunter;

import android.os.Bundle;
import android.support.v4.app.Fragment;

public class LicenseHolderFragment extends Fragment {

  private License license;

  public LicenseHolderFragment() {
  }

  public License getLicense() {
    return license;
  }

  public void setLicense(License license) {
    this.license = license;
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // Retaining the instance is what keeps the license field alive across configuration changes.
    setRetainInstance(true);
  }

}

/*
 * Builds a DeerInfo from the deer details form, checks the antler points and forwards a game check
 * request that carries it. The incoming request supplies the animal info id, the hunting license
 * and the request id, and each stays null when that request is absent. When a calling activity
 * waits for a result, the new request goes back as that result. Otherwise the next screen is
 * started, and it is the hunting license screen when no license or hunter details are known.
 */
package com.solnetia.hunter.harvest;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.solnetia.hunter.SpinnerAdapters;

/**
 * Validate the deer details and pass the game check request on
 * 
 *
 */
class DeerInfoSubmitListener implements View.OnClickListener {
    private final DeerInfoActivity activity;
    
    /**
     * @param activity
     */
    DeerInfoSubmitListener(DeerInfoActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        // The request is read and written under the same extra key, so that key must match in
        // every screen that passes it on. If the request or its animal info is missing, the
        // animal info id stays null.
        VaGameCheckRequest request = (VaGameCheckRequest) activity.getIntent().getSerializableExtra("MainActivity.gameCheckRequest");
        Long animalInfoId = null;
        if (request != null && request.getAnimalInfo() != null) {
            animalInfoId = request.getAnimalInfo().getId();
        }
        
        // Clears any earlier error so that a valid resubmit shows none.
        activity.antlerPoints.setError(null);
        
        DeerInfo deerInfo = new DeerInfo();
        deerInfo.setId(animalInfoId);
        deerInfo.setCountyOfKill((County) SpinnerAdapters.getSelectedItem(activity.countySpinner));
        DeerType deerType = (DeerType) SpinnerAdapters.getSelectedItem(activity.deerTypeSpinner);
        deerInfo.setDeerType(deerType);
        
        boolean invalid = false;
        // Only antlered males are asked for points, and other types leave the antler points unset.
        if (DeerType.ANTLERED_MALE.equals(deerType)) {
            // Stays -1 when the text is not a whole number, so the range check below rejects it.
            int points = -1;
            try {
                points = Integer.parseInt(activity.antlerPoints.getText().toString());
            } catch (NumberFormatException e) {
                // Ignore - validation will report the error
            }
            // Valid points run from 1 through 50. For example, "0", "51" or "abc" mark the form
            // invalid and set an error on the field.
            if (points <= 0 || points > 50) {
                invalid = true;
                String errMsg = activity.getResources().getString(R.string.antler_points_error);
                activity.antlerPoints.setError(errMsg);
            }
            // Points are stored even when invalid, but nothing is sent in that case.
            deerInfo.setAntlerPoints(points);
        }
        deerInfo.setKillLocation((LandType) SpinnerAdapters.getSelectedItem(activity.killLocationSpinner));
        deerInfo.setTagType((TagType) SpinnerAdapters.getSelectedItem(activity.tagTypeSpinner));
        deerInfo.setWeaponUsed((WeaponType) SpinnerAdapters.getSelectedItem(activity.weaponSpinner));

        if (!invalid) {
            final BaseLicense huntingLicense;
            final Long id;
            // Without an incoming request, the license and id are null, and that routes to the
            // license screen below.
            if (request != null) {
                huntingLicense = request.getHuntingLicense();
                id = request.getId();
            } else {
                huntingLicense = null;
                id = null;
            }
            VaGameCheckRequest result = new VaGameCheckRequest(id, huntingLicense, deerInfo);
            
            // Being started for a result means a caller waits for the updated request; otherwise
            // this screen moves the flow forward.
            boolean noCaller = activity.getCallingActivity() == null;
            if (noCaller) {
                if (result.getHuntingLicense() == null
                        || result.getHuntingLicense().getHunterInfo() == null) {
                    Intent intent = new Intent(activity, ReportHarvestHuntingLicenseActivity.class);
                    intent.putExtra("MainActivity.gameCheckRequest", result);
                    activity.startActivity(intent);
                } else {
                    Intent intent = new Intent(activity, ReportHarvestActivity.class);
                    intent.putExtra("MainActivity.gameCheckRequest", result);
                    activity.startActivity(intent);
                }
            } else {
                Intent intent = new Intent();
                intent.putExtra("MainActivity.gameCheckRequest", result);
                
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
            }
        }
    }
}

package com.solnetia.hunter.harvest;

import com.solnetia.hunter.License;

import java.util.Date;
import java.util.Locale;

/**
 * Maps a hunting license to the user's License. Exempt licenses give null, so only big game
 * licenses produce one.
 */
class LicenseMapper implements LicenseVisitor {
    final VirginiaHunterDatabase owner;

    LicenseMapper(VirginiaHunterDatabase owner) {
        super();
        this.owner = owner;
    }

    @Override
    public Object visit(BigGameHuntingLicense bigGameLicense) {
        return buildBigGameLicense(bigGameLicense);
    }

    @Override
    public Object visit(ExemptHuntingLicense exemptLicense) {
        return buildExemptLicense(exemptLicense);
    }

    public License buildExemptLicense(ExemptHuntingLicense exemptLicense) {
        return null;
    }

    public License buildBigGameLicense(BigGameHuntingLicense bigGameLicense) {
        License license = new License();
        license.setCreatedDate(new Date());

        // The license number is carried in the number field. It gets the license prefix resource
        // unless it already starts with it, ignoring case; with prefix "X-", "123" becomes "X-123"
        // and "x-123" stays as it is.
        license.setNumber(bigGameLicense.getLicenseNumber());
        if (license.getNumber() != null) {
            if (!license.getNumber().toLowerCase(Locale.US).startsWith(
                    this.owner.licensePrefix.toLowerCase())) {
                license.setNumber(this.owner.licensePrefix + license.getNumber());
            }
        }
        license.setNotes("Big Game");
        // No expiration date is set on this record.
        license.setExpirationDate(null);

        return license;
    }
}

package com.solnetia.hunter.harvest;

import com.solnetia.hunter.HarvestRecord;

import java.util.Date;
import java.util.Locale;

/**
 * Maps a license to a report record. Exempt licenses give null, so only big game licenses produce
 * a record.
 */
class BigGameReportMapper implements LicenseVisitor {
    final VirginiaHunterDatabase owner;

    BigGameReportMapper(VirginiaHunterDatabase owner) {
        super();
        this.owner = owner;
    }

    @Override
    public Object visit(BigGameHuntingLicense bigGameLicense) {
        return buildBigGameReport(bigGameLicense);
    }

    @Override
    public Object visit(ExemptHuntingLicense exemptLicense) {
        return buildExemptReport(exemptLicense);
    }

    public HarvestRecord buildExemptReport(ExemptHuntingLicense exemptLicense) {
        return null;
    }

    public HarvestRecord buildBigGameReport(BigGameHuntingLicense bigGameLicense) {
        HarvestRecord harvestRecord = new HarvestRecord();
        harvestRecord.setCreatedDate(new Date());

        // The license number is carried in the location field. It gets the license prefix resource
        // unless it already starts with it, ignoring case; with prefix "X-", "123" becomes "X-123"
        // and "x-123" stays as it is.
        harvestRecord.setLocation(bigGameLicense.getLicenseNumber());
        if (harvestRecord.getLocation() != null) {
            if (!harvestRecord.getLocation().toLowerCase(Locale.US).startsWith(
                    this.owner.licensePrefix.toLowerCase())) {
                harvestRecord.setLocation(this.owner.licensePrefix + harvestRecord.getLocation());
            }
        }
        harvestRecord.setNotes("Big Game");
        // No harvest date is set on this record.
        harvestRecord.setHarvestDate((Date) null);

        return harvestRecord;
    }
}

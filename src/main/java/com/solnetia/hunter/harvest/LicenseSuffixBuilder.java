/*
 * Gives the license sentence that ends a harvest description.
 */
package com.solnetia.hunter.harvest;

class LicenseSuffixBuilder implements LicenseVisitor {
    final VirginiaHunterDatabase owner;

    LicenseSuffixBuilder(VirginiaHunterDatabase owner) {
        super();
        this.owner = owner;
    }

    @Override
    public Object visit(BigGameHuntingLicense bigGameLicense) {
        return buildLicenseSuffix(bigGameLicense);
    }

    @Override
    public Object visit(ExemptHuntingLicense exemptLicense) {
        return buildExemptSuffix(exemptLicense);
    }

    public String buildExemptSuffix(ExemptHuntingLicense exemptLicense) {
        return null;
    }

    /**
     * For license number "123", this returns " Reported to Virginia DGIF under license # 123". A
     * null number and exempt licenses both give null, so the description omits the sentence.
     */
    public String buildLicenseSuffix(BigGameHuntingLicense bigGameLicense) {
        return bigGameLicense.getLicenseNumber() == null ? null
                : (" Reported to Virginia DGIF under license # " + bigGameLicense
                        .getLicenseNumber());
    }
}

package com.solnetia.hunter.harvest;

/**
 * Exempt hunting license, identified by the last four characters of an ID
 * 
 *
 */
public class ExemptHuntingLicense extends BaseLicense {
    /**
     * Stored as given. The constructor does not check its length or content.
     */
    private final String lastFourOfId;

    public ExemptHuntingLicense(Long licenseId, HunterInfo hunterInfo, String lastFourOfId) {
        super(licenseId, hunterInfo);
        this.lastFourOfId = lastFourOfId;
    }

    /**
     * Last four characters of the ID
     * @return last four of id
     */
    public String getLastFourOfId() {
        return lastFourOfId;
    }

    /**
     * Calls the visit(ExemptHuntingLicense) overload, so the visitor gets the concrete type.
     */
    @Override
    public Object accept(LicenseVisitor visitor) {
        return visitor.visit(this);
    }

    @Override
    public String toString() {
        // Leaves out the license id.
        return "ExemptHuntingLicense [lastFourOfId="
                + lastFourOfId + ", hunterInfo=" + getHunterInfo() + "]";
    }

}

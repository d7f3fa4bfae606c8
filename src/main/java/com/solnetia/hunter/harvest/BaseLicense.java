package com.solnetia.hunter.harvest;

import java.io.Serializable;

/**
 * Base class for hunting licenses
 * 
 *
 */
public abstract class BaseLicense implements Serializable {
    /**
     * Only the license id can change after construction. The hunter info reference is fixed but
     * may be null.
     */
    private Long licenseId;
    private final HunterInfo hunterInfo;
    
    /**
     * Serializable subclasses must keep all their fields serializable, because the license is
     * passed in intent extras.
     */
    public BaseLicense(Long licenseId, HunterInfo hunterInfo) {
        this.licenseId = licenseId;
        this.hunterInfo = hunterInfo;
    }
    
    public Long getLicenseId() {
        return licenseId;
    }
    
    public void setLicenseId(Long licenseId) {
        this.licenseId = licenseId;
    }
    
    public HunterInfo getHunterInfo() {
        return hunterInfo;
    }
    
    /**
     * Allow polymorphic reference to the current license
     * @param visitor - Visitor to invoke actions with the current instance's type
     * @return The results of the operation, if any
     */
    public abstract Object accept(LicenseVisitor visitor);
}

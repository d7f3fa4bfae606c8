/*
 * Has one visit overload per license type, and a license's accept calls the overload for its own
 * type.
 */
package com.solnetia.hunter.harvest;

public interface LicenseVisitor {
    Object visit(BigGameHuntingLicense license);
    Object visit(ExemptHuntingLicense license);
}

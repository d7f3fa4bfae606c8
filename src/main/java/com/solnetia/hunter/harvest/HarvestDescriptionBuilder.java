/*
 * Turns the deer or turkey data of one game check into a Harvest. It sets the harvest's animal to
 * a Deer or Turkey and appends a sentence about the kill and its reporting to a shared buffer. The
 * caller creates the buffer and computes the license suffix, then passes this builder to accept on
 * the animal data. Only the caller trims the buffer and stores it, so this builder just appends
 * fragments, and each fragment starts with a space.
 */
package com.solnetia.hunter.harvest;

import android.util.Log;

import com.solnetia.hunter.Deer;
import com.solnetia.hunter.Gender;
import com.solnetia.hunter.Harvest;
import com.solnetia.hunter.Turkey;

import java.util.Locale;

class HarvestDescriptionBuilder implements AnimalInfoVisitor {
    final VirginiaHunterDatabase owner;
    private final Harvest harvest;
    /**
     * This buffer is owned by the caller, and this builder only appends to it, so text written
     * earlier stays in front.
     */
    private final StringBuffer description;
    /**
     * This is the text from LicenseSuffixBuilder, or null when the license has no number or is
     * exempt.
     */
    private final String licenseSuffix;

    HarvestDescriptionBuilder(VirginiaHunterDatabase owner, Harvest harvest,
            StringBuffer description, String licenseSuffix) {
        super();
        this.owner = owner;
        this.harvest = harvest;
        this.description = description;
        this.licenseSuffix = licenseSuffix;
    }

    @Override
    public Object visitTurkeyInfo(TurkeyInfo turkeyInfo) {
        return buildTurkeyDescription(turkeyInfo);
    }

    @Override
    public Object visitDeerInfo(DeerInfo deerInfo) {
        return buildDeerDescription(deerInfo);
    }

    public Void buildDeerDescription(DeerInfo deerInfo) {
        Deer deer = new Deer();
        // The harvest-side enum is mapped onto the app-wide DeerType by constant. Other constants
        // leave the type unset. The deer type must not be null, because a switch on a null enum
        // throws NullPointerException.
        switch (deerInfo.getDeerType()) {
        case ANTLERED_MALE:
            deer.setDeerType(com.solnetia.hunter.DeerType.ANTLERED_MALE);
            break;
        case DOE:
            deer.setDeerType(com.solnetia.hunter.DeerType.DOE);
            break;
        case BUTTON_BUCK:
            deer.setDeerType(com.solnetia.hunter.DeerType.BUTTON_BUCK);
            break;
        default:
            break;
        }
        if (deerInfo.getAntlerPoints() != null) {
            deer.setAntlerPoints(deerInfo.getAntlerPoints());
        }
        harvest.setAnimal(deer);
        // The "Killed" sentence is written only when at least one of weapon, location or county is
        // known. For example, weapon label "Rifle" and county label "Wise" with no location give "
        // Killed with a rifle in Wise.".
        if ((deerInfo.getWeaponUsed() != null) || (deerInfo.getKillLocation() != null)
                || (deerInfo.getCountyOfKill() != null)) {
            description.append(" Killed");
            if (deerInfo.getWeaponUsed() != null) {
                description.append(" with a " + deerInfo.getWeaponUsed().getLabel().toLowerCase(
                        Locale.US));
            }
            if (deerInfo.getKillLocation() != null) {
                description.append(" on "
                        + deerInfo.getKillLocation().getDisplayName().toLowerCase(
                                Locale.US));
            }
            if (deerInfo.getCountyOfKill() != null) {
                description.append(" in " + deerInfo.getCountyOfKill().getLabel());
            }
            description.append(".");
        }
        // A missing or NOT_REQUIRED tag ends with the suffix and a period, or adds nothing when
        // there is no suffix. Any other tag follows the suffix, or " Reported" when there is none,
        // with " using a <tag> tag.". An example result is " Reported using a Foo tag.".
        if ((deerInfo.getTagType() == null) || TagType.NOT_REQUIRED.equals(deerInfo.getTagType())) {
            if (licenseSuffix != null) {
                description.append(licenseSuffix + ".");
            }
        } else {
            if (licenseSuffix != null) {
                description.append(licenseSuffix);
            } else {
                description.append(" Reported");
            }
            description.append(" using a " + deerInfo.getTagType().getDisplayName() + " tag.");
        }
        return null;
    }

    public Void buildTurkeyDescription(TurkeyInfo turkeyInfo) {
        Turkey turkey = new Turkey();
        // A null turkey type leaves the turkey with no gender or beard length.
        if (turkeyInfo.getTurkeyType() != null) {
            switch (turkeyInfo.getTurkeyType()) {
            case BEARD_OVER_7_INCHES:
                turkey.setGender(Gender.MALE);
                // The three turkey categories become beard lengths 7, 1 and -1 on the Turkey,
                // paired with the gender shown.
                turkey.setBeardLength(7);
                break;
            case BEARD_UNDER_7_INCHES:
                turkey.setGender(Gender.MALE);
                turkey.setBeardLength(1);
                break;
            case FEMALE:
                turkey.setGender(Gender.FEMALE);
                turkey.setBeardLength(-1);
                break;
            default:
                // we don't know what this is...
                turkey.setGender(Gender.FEMALE);
                turkey.setBeardLength(-1);
                Log.wtf(VirginiaHunterDatabase.TAG,
                        "Unhandled turkey type - " + turkeyInfo.getTurkeyType());
                break;
            }
        }
        harvest.setAnimal(turkey);

        // Unlike deer, a known kill time alone is enough to start the sentence. The time phrase
        // comes before the weapon, location and county.
        if ((turkeyInfo.getWeapon() != null) || (turkeyInfo.getKillLocation() != null)
                || (turkeyInfo.getCountyOfKill() != null) || (turkeyInfo.getKillTime() != null)) {
            description.append(" Killed");
            if (turkeyInfo.getKillTime() != null) {
                switch (turkeyInfo.getKillTime()) {
                case BEFORE_NOON:
                    description.append(" during the morning hours");
                    break;
                case AFTERNOON:
                    description.append(" during the afternoon hours");
                    break;
                default:
                    Log.wtf(VirginiaHunterDatabase.TAG,
                            "Unhandled turkey kill time - " + turkeyInfo.getKillTime());
                    description.append(" in the morning");
                    break;
                }
            }
            if (turkeyInfo.getWeapon() != null) {
                description.append(" with a "
                        + turkeyInfo.getWeapon().getLabel().toLowerCase(Locale.US));
            }
            if (turkeyInfo.getKillLocation() != null) {
                description.append(" on "
                        + turkeyInfo.getKillLocation().getDisplayName().toLowerCase(
                                Locale.US));
            }
            if (turkeyInfo.getCountyOfKill() != null) {
                description.append(" in " + turkeyInfo.getCountyOfKill().getLabel());
            }
            description.append(".");
        }
        // A turkey sentence never mentions a tag, so the suffix, when present, always ends with a
        // period.
        if (licenseSuffix != null) {
            description.append(licenseSuffix + ".");
        }
        return null;
    }
}

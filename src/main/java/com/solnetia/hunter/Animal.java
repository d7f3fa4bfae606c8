/*
 * Models a harvested animal with a nullable database id. forType maps each GameSpecies value to
 * its concrete subclass, and accept hands the instance to a HarvestVisitor so callers can act per
 * subclass without casting.
 */
package com.solnetia.hunter;

import java.io.Serializable;

public abstract class Animal implements Serializable {
    private Long id;
    
    /**
     * @return the id
     */
    public Long getId() {
        return id;
    }
    public void setId(Long id) {
        this.id = id;
    }

    /**
     * A null species, or one with no case here, falls through to the IllegalArgumentException.
     */
    public static Animal forType(GameSpecies aType) {
        if (aType != null) {
            switch (aType) {
            case DEER:
                return new Deer();
            case TURKEY:
                return new Turkey();
            case BEAR:
                return new Bear();
            case BOBCAT:
                return new Bobcat();
            }
        }
        
        throw new IllegalArgumentException("Unknown animal type - " + aType);
    }

    public abstract Object accept(HarvestVisitor aVisitor);
}

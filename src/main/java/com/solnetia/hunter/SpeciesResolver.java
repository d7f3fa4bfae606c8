/*
 * Visitor that maps each harvest type to its GameSpecies constant. Each visit overload hands off
 * to the matching toSpecies overload, and the result returns as Object through HarvestVisitor:
 * Deer, Turkey, Bear and Bobcat each map to the constant of the same name.
 */
package com.solnetia.hunter;

class SpeciesResolver implements HarvestVisitor {
    @Override
    public Object visit(Deer harvest) {
        return toSpecies(harvest);
    }

    @Override
    public Object visit(Turkey harvest) {
        return toSpecies(harvest);
    }

    @Override
    public Object visit(Bear harvest) {
        return toSpecies(harvest);
    }

    @Override
    public Object visit(Bobcat harvest) {
        return toSpecies(harvest);
    }

    public GameSpecies toSpecies(Deer harvest) {
        return GameSpecies.DEER;
    }

    public GameSpecies toSpecies(Turkey harvest) {
        return GameSpecies.TURKEY;
    }

    public GameSpecies toSpecies(Bear harvest) {
        return GameSpecies.BEAR;
    }

    public GameSpecies toSpecies(Bobcat harvest) {
        return GameSpecies.BOBCAT;
    }
}

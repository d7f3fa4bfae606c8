package com.solnetia.hunter;

/**
 * Maps each harvest type to a fixed species. The argument is never read, so a null harvest still
 * maps.
 */
class SpeciesResolver implements HarvestVisitor {
    @Override
    public Object visit(Deer harvest) {
        // The overload is picked by static type, so each visit goes to its own toSpecies().
        return toSpecies(harvest);
    }

    @Override
    public Object visit(Profile harvest) {
        return toSpecies(harvest);
    }

    @Override
    public Object visit(Member harvest) {
        return toSpecies(harvest);
    }

    @Override
    public Object visit(ActivityDataHolder harvest) {
        return toSpecies(harvest);
    }

    public GameSpecies toSpecies(Deer harvest) {
        return GameSpecies.DEER;
    }

    public GameSpecies toSpecies(Profile harvest) {
        return GameSpecies.TURKEY;
    }

    public GameSpecies toSpecies(Member harvest) {
        return GameSpecies.BEAR;
    }

    public GameSpecies toSpecies(ActivityDataHolder harvest) {
        return GameSpecies.BOBCAT;
    }
}

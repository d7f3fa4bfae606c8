/*
 * Fixed set of game species, each with a display label and a drawable resource id for its inset
 * image; toString returns the label, and a harvest or animal is mapped to a species through
 * SpeciesResolver.
 */
package com.solnetia.hunter;

public enum GameSpecies {

    DEER("Deer", R.drawable.deer_inset),
    TURKEY("Turkey", R.drawable.turkey_inset),
    BEAR("Bear", R.drawable.bear_inset),
    BOBCAT("Bobcat", R.drawable.bobcat_inset);

    GameSpecies(String label, int insetResId) {
        this.label = label;
        this.insetResId = insetResId;
    }

    public int getInsetResId() {
        return insetResId;
    }

    public String getLabel() {
        return label;
    }

    @Override
    public String toString() {
        return getLabel();
    }

    /**
     * Returns null for a null harvest or a null animal. Otherwise SpeciesResolver visiting the
     * animal decides the species.
     */
    public static GameSpecies fromHarvest(Harvest harvest) {
        return (harvest == null) ? null : fromAnimal(harvest.getAnimal());
    }

    /**
     * The value from accept is cast to GameSpecies, so SpeciesResolver must return one of these
     * constants or null.
     */
    public static GameSpecies fromAnimal(Animal animal) {
        return (animal == null) ? null : (GameSpecies) animal.accept(new SpeciesResolver());
    }

    private final String label;

    private final int insetResId;

}

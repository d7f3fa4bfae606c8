/*
 * Deer subtype that adds the deer classification and antler count; AnimalSaveVisitor.saveDeer
 * writes both to the database.
 */
package com.solnetia.hunter;

public class Deer extends Animal {
    private DeerType deerType;
    /**
     * Starts at -1 until set, and the value is passed through unchanged when saved.
     */
    private int antlerPoints = -1;

    /**
     * @return the deerType
     */
    public DeerType getDeerType() {
        return deerType;
    }
    public void setDeerType(DeerType deerType) {
        this.deerType = deerType;
    }

    /**
     * @return the antlerPoints
     */
    public int getAntlerPoints() {
        return antlerPoints;
    }
    public void setAntlerPoints(int antlerPoints) {
        this.antlerPoints = antlerPoints;
    }

    @Override
    public Object accept(HarvestVisitor visitor) {
        // Double dispatch: the static type of this selects visit(Deer), so the visitor needs no
        // instanceof checks.
        return visitor.visit(this);
    }

    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        return "Deer [deerType=" + deerType + ", antlerPoints=" + antlerPoints + "]";
    }
    
}

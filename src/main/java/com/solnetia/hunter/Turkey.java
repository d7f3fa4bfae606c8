package com.solnetia.hunter;

public class Turkey extends Animal {
    /**
     * Unlike Bear, gender defaults to FEMALE; beardLength stays -1 until it is set.
     */
    private Gender gender = Gender.FEMALE;
    private int beardLength = -1;

    public Gender getGender() {
        return gender;
    }

    public void setGender(Gender gender) {
        this.gender = gender;
    }

    public int getBeardLength() {
        return beardLength;
    }

    public void setBeardLength(int beardLength) {
        this.beardLength = beardLength;
    }

    @Override
    public Object accept(HarvestVisitor visitor) {
        return visitor.visit(this);
    }
}

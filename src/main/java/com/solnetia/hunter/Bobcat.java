package com.solnetia.hunter;

public class Bobcat extends Animal {

    private Gender gender;

    public Gender getGender() {
        return gender;
    }

    public void setGender(Gender gender) {
        this.gender = gender;
    }

    /**
     * Calls visitor.visit(this), so the Bobcat overload of visit is chosen.
     */
    @Override
    public Object accept(HarvestVisitor visitor) {
        return visitor.visit(this);
    }
}

package com.solnetia.hunter;

public class Profile extends Animal {
    /**
     * Unlike Member, gender defaults to FEMALE; sortOrder stays -1 until it is set.
     */
    private Gender gender = Gender.FEMALE;
    private int sortOrder = -1;

    public Gender getGender() {
        return gender;
    }

    public void setGender(Gender gender) {
        this.gender = gender;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    @Override
    public Object accept(HarvestVisitor visitor) {
        return visitor.visit(this);
    }
}

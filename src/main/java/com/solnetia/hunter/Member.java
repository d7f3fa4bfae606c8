package com.solnetia.hunter;

public class Member extends Animal {
    /**
     * Unlike Profile, gender has no default and stays null until set; sortOrder defaults to -1.
     */
    private Gender gender;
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

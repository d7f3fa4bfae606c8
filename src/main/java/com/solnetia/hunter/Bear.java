package com.solnetia.hunter;

public class Bear extends Animal {
    /**
     * Unlike Turkey, gender has no default and stays null until set; weight defaults to -1.
     */
    private Gender gender;
    private int weight = -1;

    public Gender getGender() {
        return gender;
    }

    public void setGender(Gender gender) {
        this.gender = gender;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    @Override
    public Object accept(HarvestVisitor visitor) {
        return visitor.visit(this);
    }
}

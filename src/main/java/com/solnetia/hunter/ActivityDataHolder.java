package com.solnetia.hunter;

public class ActivityDataHolder extends Animal {

    private Gender data;

    public Gender onActivityCreated() {
        return data;
    }

    public void setData(Gender data) {
        this.data = data;
    }

    /**
     * Calls visitor.visit(this), so the ActivityDataHolder overload of visit is chosen.
     */
    @Override
    public Object accept(HarvestVisitor visitor) {
        return visitor.visit(this);
    }
}

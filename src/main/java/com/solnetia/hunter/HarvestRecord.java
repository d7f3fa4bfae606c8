package com.solnetia.hunter;

import java.io.Serializable;
import java.util.Date;

/**
 * A serializable POJO.
 */
public class HarvestRecord implements Serializable {

    /**
     * Defaults to construction time. id, location, notes and harvestDate stay null until set.
     */
    private Date createdDate = new Date();

    private Long id;

    private String location;

    private String notes;

    private Date harvestDate;

    /**
     * Returns the stored Date itself; changes to it change this record.
     */
    public Date getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(Date createdDate) {
        this.createdDate = createdDate;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public Date getHarvestDate() {
        return harvestDate;
    }

    public void setHarvestDate(Date date) {
        this.harvestDate = date;
    }

}

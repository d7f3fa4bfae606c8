package com.solnetia.hunter;

import java.io.Serializable;
import java.util.Date;

/**
 * A hunting license the user keeps: its number, notes and expiration date.
 */
public class License implements Serializable {

    /**
     * Defaults to construction time. id, number, notes and expirationDate stay null until set.
     */
    private Date createdDate = new Date();

    private Long id;

    private String number;

    private String notes;

    private Date expirationDate;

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

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public Date getExpirationDate() {
        return expirationDate;
    }

    public void setExpirationDate(Date date) {
        this.expirationDate = date;
    }

}

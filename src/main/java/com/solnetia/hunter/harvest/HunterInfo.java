/*
 * Holds a hunter's name, mailing address, birth date, phone and email as plain settable fields. It
 * is Serializable so that it can be carried inside a license, which is itself Serializable. No
 * field is checked or required, and each getter returns what was last set, which is null by
 * default.
 */
package com.solnetia.hunter.harvest;

import java.io.Serializable;
import java.util.Date;

/**
 * Information about the hunter
 * 
 *
 */
public class HunterInfo implements Serializable {
    /**
     * Boxed so that null can mean no id has been assigned.
     */
    private Long id;
    private String firstName;
    /**
     * A Character rather than a char, so a missing middle initial is null instead of a placeholder
     * character.
     */
    private Character middleInitial;
    private String lastName;
    /**
     * The suffix is an enum, so only its listed values can be set.
     */
    private NameSuffix nameSuffix;
    
    private String address1;
    private String address2;
    private String city;
    /**
     * The state is an enum, which limits it to the listed values.
     */
    private State state;
    /**
     * Kept as a string, which keeps any leading zeros.
     */
    private String zipCode;
    /**
     * Date is mutable, and the getter and setter pass the same object, so changing it afterwards
     * changes this record too.
     */
    private Date dateOfBirth;
    /**
     * The phone number is kept in three separate string parts, with no check on their length or
     * digits.
     */
    private String phoneAreaCode;
    private String phonePrefix;
    private String phoneSuffix;
    private String emailAddress;
    
    public Long getId() {
        return id;
    }
    public void setId(Long id) {
        this.id = id;
    }
    public String getFirstName() {
        return firstName;
    }
    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }
    public Character getMiddleInitial() {
        return middleInitial;
    }
    public void setMiddleInitial(Character middleInitial) {
        this.middleInitial = middleInitial;
    }
    public String getLastName() {
        return lastName;
    }
    public void setLastName(String lastName) {
        this.lastName = lastName;
    }
    public NameSuffix getNameSuffix() {
        return nameSuffix;
    }
    public void setNameSuffix(NameSuffix nameSuffix) {
        this.nameSuffix = nameSuffix;
    }
    public String getAddress1() {
        return address1;
    }
    public void setAddress1(String address1) {
        this.address1 = address1;
    }
    public String getAddress2() {
        return address2;
    }
    public void setAddress2(String address2) {
        this.address2 = address2;
    }
    public String getCity() {
        return city;
    }
    public void setCity(String city) {
        this.city = city;
    }
    public State getState() {
        return state;
    }
    public void setState(State state) {
        this.state = state;
    }
    public String getZipCode() {
        return zipCode;
    }
    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }
    public Date getDateOfBirth() {
        return dateOfBirth;
    }
    public void setDateOfBirth(Date dateOfBirth) {
        this.dateOfBirth = dateOfBirth;
    }
    public String getPhoneAreaCode() {
        return phoneAreaCode;
    }
    public void setPhoneAreaCode(String phoneAreaCode) {
        this.phoneAreaCode = phoneAreaCode;
    }
    public String getPhonePrefix() {
        return phonePrefix;
    }
    public void setPhonePrefix(String phonePrefix) {
        this.phonePrefix = phonePrefix;
    }
    public String getPhoneSuffix() {
        return phoneSuffix;
    }
    public void setPhoneSuffix(String phoneSuffix) {
        this.phoneSuffix = phoneSuffix;
    }
    public String getEmailAddress() {
        return emailAddress;
    }
    public void setEmailAddress(String emailAddress) {
        this.emailAddress = emailAddress;
    }
    /**
     * Lists every field, including address, birth date and contact details, so logging it writes
     * all of them.
     */
    @Override
    public String toString() {
        return "HunterInfo [id=" + id + ", firstName=" + firstName + ", middleInitial="
                + middleInitial + ", lastName=" + lastName + ", nameSuffix=" + nameSuffix
                + ", address1=" + address1 + ", address2=" + address2 + ", city=" + city
                + ", state=" + state + ", zipCode=" + zipCode + ", dateOfBirth=" + dateOfBirth
                + ", phoneAreaCode=" + phoneAreaCode + ", phonePrefix=" + phonePrefix
                + ", phoneSuffix=" + phoneSuffix + ", emailAddress=" + emailAddress + "]";
    }

}

package com.solnetia.hunter;

import java.io.Serializable;
import java.util.Date;

/**
 * A serializable holder of harvest fields with no logic of its own. Every number is an Integer, so
 * null can mark a value that was never set. Nothing here checks ranges or units.
 */
public class HarvestData implements Serializable {
  private Date recordDate;
  private String species;
  private Integer animalCount;
  private Integer weight;
  private String tagNumber;
  private Date tagDate;
  private Integer age;
  private Integer antlerPoints;
  private Integer hornLength;
  private Date processedDate;
  private Integer quantity;
  private Integer dressedWeight;
  private Integer year;
  private Integer harvestNumber;
  private String notes;
  private Integer rating;
  private String state;
  private String county;
  private String zone;

  public Date getRecordDate() {
    return recordDate;
  }

  public void setRecordDate(Date recordDate) {
    this.recordDate = recordDate;
  }
  
  public Integer getAnimalCount() {
    return animalCount;
  }

  public void setAnimalCount(Integer animalCount) {
    this.animalCount = animalCount;
  }

  public Integer getWeight() {
    return weight;
  }

  public void setWeight(Integer weight) {
    this.weight = weight;
  }

  public String getTagNumber() {
    return tagNumber;
  }

  public void setTagNumber(String tagNumber) {
    this.tagNumber = tagNumber;
  }

  public Date getTagDate() {
    return tagDate;
  }

  public void setTagDate(Date tagDate) {
    this.tagDate = tagDate;
  }

  public Integer getAge() {
    return age;
  }

  public void setAge(Integer age) {
    this.age = age;
  }

  public Integer getAntlerPoints() {
    return antlerPoints;
  }

  public void setAntlerPoints(Integer antlerPoints) {
    this.antlerPoints = antlerPoints;
  }

  public Integer getHornLength() {
    return hornLength;
  }

  public void setHornLength(Integer hornLength) {
    this.hornLength = hornLength;
  }

  public Date getProcessedDate() {
    return processedDate;
  }

  public void setProcessedDate(Date processedDate) {
    this.processedDate = processedDate;
  }

  public Integer getQuantity() {
    return quantity;
  }

  public void setQuantity(Integer quantity) {
    this.quantity = quantity;
  }

  public Integer getDressedWeight() {
    return dressedWeight;
  }

  public void setDressedWeight(Integer dressedWeight) {
    this.dressedWeight = dressedWeight;
  }

  public String getSpecies() {
    return species;
  }

  public void setSpecies(String species) {
    this.species = species;
  }

  public Integer getYear() {
    return year;
  }

  public void setYear(Integer year) {
    this.year = year;
  }

  public Integer getHarvestNumber() {
    return harvestNumber;
  }

  public void setHarvestNumber(Integer harvestNumber) {
    this.harvestNumber = harvestNumber;
  }

  public String getNotes() {
    return notes;
  }

  public void setNotes(String notes) {
    this.notes = notes;
  }

  public Integer getRating() {
    return rating;
  }

  public void setRating(Integer rating) {
    this.rating = rating;
  }

  public String getCounty() {
    return county;
  }

  public void setCounty(String county) {
    this.county = county;
  }

  public String getState() {
    return state;
  }

  public void setState(String state) {
    this.state = state;
  }

  public String getZone() {
    return zone;
  }

  public void setZone(String zone) {
    this.zone = zone;
  }

}

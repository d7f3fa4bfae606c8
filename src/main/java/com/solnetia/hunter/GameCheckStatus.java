/*
 * Serializable status of a game check: an optional external id, a timestamp, completion and
 * success flags, and a message.
 */
package com.solnetia.hunter;

import java.io.Serializable;
import java.util.Date;

public class GameCheckStatus implements Serializable {
  private Long externalId = null;
  /**
   * Defaults to the moment the object is created.
   */
  private Date lastUpdated = new Date();
  private boolean complete = false;
  /**
   * Starts true, so a fresh status reads as successful but not complete until the setters change
   * it.
   */
  private boolean successful = true;
  private String message = null;

  public Long getExternalId() {
    return externalId;
  }

  public void setExternalId(Long externalId) {
    this.externalId = externalId;
  }

  public Date getLastUpdated() {
    return lastUpdated;
  }

  public void setLastUpdated(Date lastUpdated) {
    this.lastUpdated = lastUpdated;
  }

  public boolean isComplete() {
    return complete;
  }

  public void setComplete(boolean complete) {
    this.complete = complete;
  }

  public boolean isSuccessful() {
    return successful;
  }

  public void setSuccessful(boolean successful) {
    this.successful = successful;
  }

  public String getMessage() {
    return message;
  }

  public void setMessage(String message) {
    this.message = message;
  }

  @Override
  public String toString() {
    // Lists every field in one line; null fields print as "null".
    return "GameCheckStatus [externalId=" + externalId + ", lastUpdated=" + lastUpdated + ", complete=" + complete + ", successful=" + successful
        + ", message=" + message + "]";
  }
}

/*
 * SyncFailureException subtype that adds no fields or constructors; only its type sets it apart.
 */
package com.solnetia.hunter;

public class ServerErrorException extends SyncFailureException {

}

/*
 * Declares a final class with no fields, methods or nested types.
 */
package com.solnetia.hunter;

public final class ResourceAttributes {
}

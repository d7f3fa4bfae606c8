package com.solnetia.hunter;

import java.io.Serializable;

/**
 * Serializable marker base type.
 */
public abstract class BaseSerializableRecord implements Serializable {
}

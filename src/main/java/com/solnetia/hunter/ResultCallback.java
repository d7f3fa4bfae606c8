/*
 * Single-method callback for a result of type T, declared Serializable.
 */
package com.solnetia.hunter;

import java.io.Serializable;

public interface ResultCallback<T> extends Serializable {

    void onResult(T result);
}

package com.solnetia.hunter;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

public abstract class ValueAsyncLoader extends a<Object> {

  /**
   * Holds the last loaded value so it can be handed back instead of being loaded again.
   */
  private Object cachedResult = null;

  public ValueAsyncLoader(Context context) {
    super(context);
  }

  @Override
  public final Object d() {
    cachedResult = loadValue();
    return cachedResult;
  }

  @Override
  protected void j() {
    super.j();

    // A null cached value counts as nothing cached, so a null result is never delivered from this
    // branch.
    if (r() || cachedResult == null) {
      k();
    } else {
      b(cachedResult);
    }
  }

  public abstract Object loadValue();
}

/*
 * AsyncTaskLoader base class that runs the subclass's loadValue on a background thread and caches
 * the value. A later start redelivers the cached value unless the content has changed or nothing
 * is cached.
 */
package com.solnetia.hunter;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

public abstract class ValueAsyncLoader extends AsyncTaskLoader<Object> {

  private Object cachedResult = null;

  public ValueAsyncLoader(Context context) {
    super(context);
  }

  @Override
  public final Object loadInBackground() {
    cachedResult = loadValue();
    return cachedResult;
  }

  @Override
  protected void onStartLoading() {
    super.onStartLoading();

    // A null value counts as not cached, so a loader whose loadValue returns null loads again on
    // every start.
    if (takeContentChanged() || cachedResult == null) {
      forceLoad();
    } else {
      deliverResult(cachedResult);
    }
  }

  public abstract Object loadValue();
}

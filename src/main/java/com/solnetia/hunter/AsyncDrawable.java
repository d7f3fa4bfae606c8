/*
 * A drawable that forwards almost every call to a wrapped drawable while weakly remembering the
 * loader task that will replace it. A view shows this wrapper as a placeholder, and later code can
 * find the pending task by reading the view's drawable back and calling getTask. Callback handling
 * stays with the wrapper itself, so redraw requests reach the view that registered on it.
 */
package com.solnetia.hunter;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import java.io.IOException;
import java.lang.ref.WeakReference;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class AsyncDrawable extends Drawable {
    /**
     * The drawable actually drawn and measured; every size, state and drawing call ends up here.
     */
    private final Drawable delegate;
    /**
     * Weak, so the placeholder does not keep a finished or abandoned task alive; getTask then
     * yields null.
     */
    private final WeakReference taskRef;

    /**
     * Only stores the task; starting it is up to the caller, which normally installs this wrapper
     * in the view first.
     */
    public AsyncDrawable(final Drawable delegate,
            final ImageViewLoaderTask task) {
        this.delegate = delegate;
        this.taskRef =
                new WeakReference(task);
    }

    /**
     * Returns the delegate object implementing this drawable's behavior.
     * @return delegate object
     */
    public Drawable getDelegate() {
        return delegate;
    }

    /**
     * Returns the task currently writing to the enclosing drawable.
     * @return task writing to this drawable, or null if dropped
     */
    public ImageViewLoaderTask getTask() {
        // Null once the task has been garbage collected, which callers treat the same as having no
        // task.
        return (ImageViewLoaderTask) taskRef.get();
    }

    public void clearColorFilter() {
        delegate.clearColorFilter();
    }

    public void draw(Canvas canvas) {
        delegate.draw(canvas);
    }

    /**
     * equals and hashCode follow the delegate, so this wrapper compares equal to the drawable it
     * wraps, and to itself.
     */
    public boolean equals(final Object obj) {
        return this == obj || delegate.equals(obj);
    }

    public int getAlpha() {
        return delegate.getAlpha();
    }

    /**
     * The callback that the view set on this wrapper, which redraws the view.
     */
    public Callback getCallback() {
        return super.getCallback();
    }

    public int getChangingConfigurations() {
        return delegate.getChangingConfigurations();
    }

    public ConstantState getConstantState() {
        // Returns the delegate's state, so a drawable rebuilt from it is a plain copy of the
        // delegate with no link to the task.
        return delegate.getConstantState();
    }

    public Drawable getCurrent() {
        return delegate.getCurrent();
    }

    public int getIntrinsicHeight() {
        return delegate.getIntrinsicHeight();
    }

    public int getIntrinsicWidth() {
        return delegate.getIntrinsicWidth();
    }

    public int getMinimumHeight() {
        return delegate.getMinimumHeight();
    }

    public int getMinimumWidth() {
        return delegate.getMinimumWidth();
    }

    public int getOpacity() {
        return delegate.getOpacity();
    }

    public boolean getPadding(Rect padding) {
        return delegate.getPadding(padding);
    }

    public int[] getState() {
        return delegate.getState();
    }

    public Region getTransparentRegion() {
        return delegate.getTransparentRegion();
    }

    public int hashCode() {
        return delegate.hashCode();
    }

    public void inflate(Resources r, XmlPullParser parser, AttributeSet attrs)
            throws XmlPullParserException, IOException {
        delegate.inflate(r, parser, attrs);
    }

    public void invalidateSelf() {
        // Goes through the wrapper's own callback, which the view set by calling setCallback on
        // this object, rather than through the delegate.
        super.invalidateSelf();
    }

    public boolean isAutoMirrored() {
        return delegate.isAutoMirrored();
    }

    public boolean isStateful() {
        return delegate.isStateful();
    }

    public void jumpToCurrentState() {
        delegate.jumpToCurrentState();
    }

    /**
     * Mutates the delegate and returns this wrapper, so a view that keeps the result keeps the
     * link to the task.
     */
    public Drawable mutate() {
        delegate.mutate();
        return this;
    }

    /**
     * Scheduling is passed to the delegate, so it runs through whatever callback the delegate
     * itself holds.
     */
    public void scheduleSelf(Runnable what, long when) {
        delegate.scheduleSelf(what, when);
    }

    public void setAlpha(int alpha) {
        delegate.setAlpha(alpha);
    }

    public void setAutoMirrored(boolean mirrored) {
        delegate.setAutoMirrored(mirrored);
    }

    public void setBounds(int left, int top, int right, int bottom) {
        delegate.setBounds(left, top, right, bottom);
    }

    public void setBounds(Rect bounds) {
        delegate.setBounds(bounds);
    }

    public void setChangingConfigurations(int configs) {
        delegate.setChangingConfigurations(configs);
    }

    public void setColorFilter(ColorFilter cf) {
        delegate.setColorFilter(cf);
    }

    public void setColorFilter(int color, PorterDuff.Mode mode) {
        delegate.setColorFilter(color, mode);
    }

    public void setDither(boolean dither) {
        delegate.setDither(dither);
    }

    public void setFilterBitmap(boolean filter) {
        delegate.setFilterBitmap(filter);
    }

    public boolean setState(int[] stateSet) {
        return delegate.setState(stateSet);
    }

    public boolean setVisible(boolean visible, boolean restart) {
        return delegate.setVisible(visible, restart);
    }

    public String toString() {
        // Logging this wrapper shows the wrapped drawable's text, not the wrapper's.
        return delegate.toString();
    }

    public void unscheduleSelf(Runnable what) {
        delegate.unscheduleSelf(what);
    }

}

/*
 * Applies a style to objects of one type and keeps a map of named values for each styled object,
 * which subclasses can save and read back. applyStyle creates that map before calling
 * applyStyleInternal, and discardStyle calls discardStyleInternal before clearing and removing it,
 * so values recorded during apply can still be read during discard. Both wrap the subclass call in
 * the object's suspendUpdates and dispose the suspender in a finally block, even if the subclass
 * throws.
 */
package com.ixvevio.charting.visuals.renderableSeries;

import com.ixvevio.core.framework.ISuspendable;
import com.ixvevio.core.framework.IUpdateSuspender;
import com.ixvevio.core.utility.Guard;

import java.util.HashMap;

public abstract class StyleBase<T extends ISuspendable> implements IStyle<T>
{
    /**
     * Keyed by the styled object through its equals and hashCode; the outer map is not
     * synchronized.
     */
    private final HashMap<T, HashMap<String, Object>> styleValues = new HashMap<>();
    private final Class<T> styleableObjectType;

    protected StyleBase(final Class<T> styleableObjectType)
    {
        this.styleableObjectType = styleableObjectType;
    }

    protected abstract void applyStyleInternal(final T objectToStyle);
    protected abstract void discardStyleInternal(final T objectToStyle);

    @Override
    public final Class<? extends T> getStyleableObjectType()
    {
        return this.styleableObjectType;
    }

    @Override
    public final void applyStyle(final T objectToStyle)
    {
        // On a repeat apply the existing map is kept, so values stored by the earlier apply remain
        // available.
        if (this.styleValues.get(objectToStyle) == null)
        {
            final HashMap<String, Object> propertyValues = new HashMap<>();
            this.styleValues.put(objectToStyle, propertyValues);
        }

        final IUpdateSuspender suspender = objectToStyle.suspendUpdates();
        try
        {
            // Guard.instanceOf is applied with styleableObjectType before the subclass receives
            // the object.
            this.applyStyleInternal(Guard.instanceOf(objectToStyle, this.styleableObjectType));
        }
        finally
        {
            suspender.dispose();
        }
    }

    @Override
    public final void discardStyle(T objectToStyle)
    {
        final IUpdateSuspender suspender = objectToStyle.suspendUpdates();
        try
        {
            this.discardStyleInternal(Guard.instanceOf(objectToStyle, styleableObjectType));
        }
        finally
        {
            suspender.dispose();
        }

        // Values are cleared only after discardStyleInternal has run, so a subclass can restore
        // originals from them.
        final HashMap<String, Object> propertyValues = this.styleValues.get(objectToStyle);

        if (propertyValues != null)
        {
            propertyValues.clear();
            this.styleValues.remove(objectToStyle);
        }
    }

    protected final <TProperty> void putPropertyValue(final T objectToStyle, final String propertyName, final TProperty propertyValue)
    {
        // Precondition: the object must have been styled through applyStyle and not yet discarded;
        // otherwise the lookup returns null and the put throws NullPointerException.
        this.styleValues.get(objectToStyle).put(propertyName, propertyValue);
    }

    protected final <TProperty> TProperty getPropertyValue(final T objectToStyle, final String propertyName, final Class<TProperty> propertyType)
    {
        final HashMap<String, Object> propertyValues = this.styleValues.get(objectToStyle);
        // Returns null when the object has no stored values; otherwise the stored entry goes
        // through Guard.as with the requested type.
        return propertyValues != null ? Guard.as(propertyValues.get(propertyName), propertyType) : null;
    }
}

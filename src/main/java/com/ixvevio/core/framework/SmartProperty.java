package com.ixvevio.core.framework;

import android.support.annotation.NonNull;

import java.util.Objects;

/**
 * SmartProperty is a helper class that holds a property value and notifies a listener when the value changes.
 *
 * It does next :
 * <ol>
 *  <li>Contains current property value</li>
 *  <li>Has {@link SmartProperty#setWeakValue(Object)} method, that applies a value only until a strong value has been set</li>
 *  <li>Automatically notifies subscriber's {@link IPropertyChangeListener#onPropertyChanged(Object, Object)} method</li>
 *  <li>Has {@link SmartProperty#setStrongValue(Object)} method that sets the backing field to given value, whatever it is</li>
 *</ol>
 */
public final class SmartProperty<T> {

    private T value;
    @NonNull
    private IPropertyChangeListener listener;
    private IPropertyChangeListener previousListener;
    private SmartProperty<T> defaultValueSource;
    private boolean weakEnabled = true;

    public SmartProperty(@NonNull IPropertyChangeListener listener) {
        this.listener = listener;
    }

    public SmartProperty(@NonNull IPropertyChangeListener listener, T defaultValue) {
        this.listener = listener;
        this.value = defaultValue;
    }

    public SmartProperty(SmartProperty<T> defaultValueSource, @NonNull IPropertyChangeListener listener) {
        this.listener = listener;

        this.defaultValueSource = defaultValueSource;
        // Starts from the source's current value and takes over the source's listener slot, so
        // source changes reach this property as weak values.
        this.value = defaultValueSource.getValue();
        this.previousListener = defaultValueSource.listener;
        defaultValueSource.listener = new ValueForwarder();
    }

    /**
     * Unlike {@link #setStrongValue(Object)}, this method has no effect once a strong value has been set
     * @param newValue A value to apply
     */
    public void setWeakValue(T newValue) {
        if (weakEnabled) {
            setValueAndNotify(newValue);
        }
    }

    /**
     * Applies provided value to backing field, whatever it is
     * @param newValue New value
     */
    public void setStrongValue(T newValue) {
        try {
            setValueAndNotify(newValue);
            if (defaultValueSource != null) {
                // After a strong value, source changes stop reaching this property and the
                // source's original listener is restored.
                defaultValueSource.listener = previousListener;
            }
        } finally {
            // Set in finally, so weak values stay blocked even if the listener throws.
            weakEnabled = false;
        }
    }

    private void setValueAndNotify(T newValue) {
        // Objects.equals treats two nulls as equal, so setting null over null sends no
        // notification.
        if (!Objects.equals(value, newValue)) {
            T oldValue = value;
            value = newValue;
            listener.onPropertyChanged(oldValue, newValue);
        }
    }

    /**
     * Gets value from SmartProperty
     * @return Current value
     */
    public T getValue() {
        return value;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        SmartProperty<?> that = (SmartProperty<?>) o;

        return value != null ? value.equals(that.value) : that.value == null;
    }

    @Override
    public int hashCode() {
        return value != null ? value.hashCode() : 0;
    }

    @Override
    public String toString() {
        // Returns "null" when the value is null.
        return String.valueOf(value);
    }

    //
    // nested types
    //

    /**
     * Forwards value changes of the default value source to this property and to the source's previous listener
     */
    private class ValueForwarder implements IPropertyChangeListener {

        @Override
        public void onPropertyChanged(Object oldValue, Object newValue) {
            // Forwarded as a weak value, so a strong value set on this property is not overwritten
            // by the source.
            setWeakValue((T) newValue);

            if (previousListener != null) {
                previousListener.onPropertyChanged(oldValue, newValue);
            }
        }
    }

    /**
     * Interface for SmartProperty event subscribers
     */
    public interface IPropertyChangeListener<T> {

        /**
         * Occurs after successful property change
         * @param oldValue Property value before change
         * @param newValue New value
         */
        void onPropertyChanged(T oldValue, T newValue);
    }
}

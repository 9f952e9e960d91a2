package com.ixvevio.core.framework;

import android.support.annotation.NonNull;

/**
 * Float specialised copy of SmartProperty
 */
public class SmartPropertyFloat {

    private float value;
    @NonNull
    private final IPropertyChangeListener listener;
    private boolean weakEnabled = true;

    public interface IPropertyChangeListener {
        void onPropertyChanged(float oldValue, float newValue);
    }

    public SmartPropertyFloat(@NonNull IPropertyChangeListener listener) {
        this.listener = listener;
    }

    public SmartPropertyFloat(@NonNull IPropertyChangeListener listener, float defaultValue) {
        this.listener = listener;
        this.value = defaultValue;
    }

    /**
     * Unlike {@link #setStrongValue(float)}, this method has no effect once a strong value has been set
     * @param newValue A value to apply
     */
    public void setWeakValue(float newValue) {
        if (weakEnabled) {
            setValueAndNotify(newValue);
        }
    }

    /**
     * Applies provided value to backing field, whatever it is
     * @param newValue New value
     */
    public void setStrongValue(float newValue) {
        try {
            setValueAndNotify(newValue);
        } finally {
            weakEnabled = false;
        }
    }

    private void setValueAndNotify(float newValue) {
        // Uses ==, so repeated NaN always notifies and -0.0f replacing 0.0f does not.
        if (value != newValue) {
            float oldValue = value;
            value = newValue;
            listener.onPropertyChanged(oldValue, newValue);
        }
    }

    public float getValue() {
        return value;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        SmartPropertyFloat that = (SmartPropertyFloat) o;

        return Float.compare(that.value, value) == 0;
    }

    @Override
    public int hashCode() {
        // Both zeros hash to 0, but equals treats them as different.
        return (value != +0.0f ? Float.floatToIntBits(value) : 0);
    }

    @Override
    public String toString() {
        return Float.toString(value);
    }
}

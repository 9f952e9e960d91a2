package com.ixvevio.core.framework;

import android.support.annotation.NonNull;

/**
 * Boolean specialised copy of SmartProperty
 */
public class SmartPropertyBoolean {
    public interface IPropertyChangeListener{
        void onPropertyChanged(boolean oldValue, boolean newValue);
    }

    private boolean value;
    @NonNull
    private final IPropertyChangeListener listener;
    private boolean weakEnabled = true;

    public SmartPropertyBoolean(@NonNull IPropertyChangeListener listener){
        this.listener = listener;
    }

    public SmartPropertyBoolean(@NonNull IPropertyChangeListener listener, boolean defaultValue){
        this.listener = listener;
        this.value = defaultValue;
    }

    /**
     * Unlike {@link #setStrongValue(boolean)}, this method has no effect once a strong value has been set
     * @param newValue A value to apply
     */
    public void setWeakValue(boolean newValue){
        if(weakEnabled) {
            setValueAndNotify(newValue);
        }
    }

    /**
     * Applies provided value to backing field, whatever it is
     * @param newValue New value
     */
    public void setStrongValue(boolean newValue){
        try {
            setValueAndNotify(newValue);
        }finally {
            // Set in finally, so later weak values are ignored even if the listener throws.
            weakEnabled = false;
        }
    }

    private void setValueAndNotify(boolean newValue) {
        // A notification fires only when the value actually changes.
        if (value != newValue) {
            boolean oldValue = value;
            value = newValue;
            listener.onPropertyChanged(oldValue, newValue);
        }
    }

    public boolean getValue(){
        return value;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        SmartPropertyBoolean that = (SmartPropertyBoolean) o;

        return value == that.value;
    }

    @Override
    public int hashCode() {
        return value ? 1 : 0;
    }

    @Override
    public String toString() {
        return Boolean.toString(value);
    }
}

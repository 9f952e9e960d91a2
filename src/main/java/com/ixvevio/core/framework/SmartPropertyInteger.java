package com.ixvevio.core.framework;

import android.support.annotation.NonNull;

/**
 * Integer specialised copy of SmartProperty
 */
public class SmartPropertyInteger {
    public interface IPropertyChangeListener{
        void onPropertyChanged(int oldValue, int newValue);
    }

    private int value;
    @NonNull
    private final IPropertyChangeListener listener;
    private boolean weakEnabled = true;

    public SmartPropertyInteger(@NonNull IPropertyChangeListener listener){
        this.listener = listener;
    }

    public SmartPropertyInteger(@NonNull IPropertyChangeListener listener, int defaultValue){
        this.listener = listener;
        this.value = defaultValue;
    }

    /**
     * Unlike {@link #setStrongValue(int)}, this method has no effect once a strong value has been set
     * @param newValue A value to apply
     */
    public void setWeakValue(int newValue){
        if(weakEnabled) {
            setValueAndNotify(newValue);
        }
    }

    /**
     * Applies provided value to backing field, whatever it is
     * @param newValue New value
     */
    public void setStrongValue(int newValue){
        try {
            setValueAndNotify(newValue);
        }finally {
            weakEnabled = false;
        }
    }

    private void setValueAndNotify(int newValue) {
        // A notification fires only when the value actually changes.
        if (value != newValue) {
            int oldValue = value;
            value = newValue;
            listener.onPropertyChanged(oldValue, newValue);
        }
    }

    public int getValue(){
        return value;
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        SmartPropertyInteger that = (SmartPropertyInteger) o;

        return value == that.value;
    }

    @Override
    public int hashCode() {
        // The hash is the value itself.
        return value;
    }

    @Override
    public String toString() {
        return Integer.toString(value);
    }
}

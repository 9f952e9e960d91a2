package com.ixvevio.core.framework;

import android.support.annotation.NonNull;

/**
 * Long specialised copy of SmartProperty
 */
public class SmartPropertyLong {
    public interface IPropertyChangeListener{
        void onPropertyChanged(long oldValue, long newValue);
    }

    private long value;
    @NonNull
    private final IPropertyChangeListener listener;
    private boolean weakEnabled = true;

    public SmartPropertyLong(@NonNull IPropertyChangeListener listener){
        this.listener = listener;
    }

    /**
     * The default value is an int, widened to long.
     */
    public SmartPropertyLong(@NonNull IPropertyChangeListener listener, int defaultValue){
        this.listener = listener;
        this.value = defaultValue;
    }

    /**
     * Unlike {@link #setStrongValue(long)}, this method has no effect once a strong value has been set
     * @param newValue A value to apply
     */
    public void setWeakValue(long newValue){
        if(weakEnabled) {
            setValueAndNotify(newValue);
        }
    }

    /**
     * Applies provided value to backing field, whatever it is
     * @param newValue New value
     */
    public void setStrongValue(long newValue){
        try {
            setValueAndNotify(newValue);
        }finally {
            weakEnabled = false;
        }
    }

    private void setValueAndNotify(long newValue) {
        // A notification fires only when the value actually changes.
        if (value != newValue) {
            long oldValue = value;
            value = newValue;
            listener.onPropertyChanged(oldValue, newValue);
        }
    }

    public long getValue(){
        return value;
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        SmartPropertyLong that = (SmartPropertyLong) o;

        return value == that.value;
    }

    @Override
    public int hashCode() {
        return (int) (value ^ (value >>> 32));
    }

    @Override
    public String toString() {
        return Long.toString(value);
    }
}

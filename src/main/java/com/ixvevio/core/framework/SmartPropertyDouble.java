package com.ixvevio.core.framework;

import android.support.annotation.NonNull;

/**
 * Double specialised copy of SmartProperty
 */
public class SmartPropertyDouble {
    public interface IPropertyChangeListener{
        void onPropertyChanged(double oldValue, double newValue);
    }

    private double value;
    @NonNull
    private final IPropertyChangeListener listener;
    private boolean weakEnabled = true;

    public SmartPropertyDouble(@NonNull IPropertyChangeListener listener){
        this.listener = listener;
    }

    public SmartPropertyDouble(@NonNull IPropertyChangeListener listener, double defaultValue){
        this.listener = listener;
        this.value = defaultValue;
    }

    /**
     * Unlike {@link #setStrongValue(double)}, this method has no effect once a strong value has been set
     * @param newValue A value to apply
     */
    public void setWeakValue(double newValue){
        if(weakEnabled) {
            setValueAndNotify(newValue);
        }
    }

    /**
     * Applies provided value to backing field, whatever it is
     * @param newValue New value
     */
    public void setStrongValue(double newValue){
        try {
            setValueAndNotify(newValue);
        }finally {
            weakEnabled = false;
        }
    }

    private void setValueAndNotify(double newValue) {
        // Uses ==, so NaN never equals itself and setting NaN again notifies each time, while 0.0
        // and -0.0 count as equal.
        if (value != newValue) {
            double oldValue = value;
            value = newValue;
            listener.onPropertyChanged(oldValue, newValue);
        }
    }

    public double getValue(){
        return value;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        SmartPropertyDouble that = (SmartPropertyDouble) o;

        // Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0, unlike the
        // change check.
        return Double.compare(that.value, value) == 0;
    }

    @Override
    public int hashCode() {
        long temp = Double.doubleToLongBits(value);
        return (int) (temp ^ (temp >>> 32));
    }

    @Override
    public String toString() {
        return Double.toString(value);
    }
}

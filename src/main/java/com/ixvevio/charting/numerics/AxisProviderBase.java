package com.ixvevio.charting.numerics;

import android.support.annotation.NonNull;

import com.ixvevio.charting.visuals.axes.IAxis;
import com.ixvevio.core.IServiceContainer;
import com.ixvevio.core.utility.Guard;

/**
 * A base class for {@link IAxis} dependent services.
 * <p>
 * Subclasses of this class will depend on {@link IAxis} services. When the class is attached to an axis they can access the
 * concrete axis instance through the protected field {@link #axis}.
 * <p />
 */
public abstract class AxisProviderBase<T extends IAxis> implements IAxisProviderBase {

    private final Class<T> axisType;
    private boolean attached;
    protected T axis;

    protected AxisProviderBase(final Class<T> axisType) {
        this.axisType = axisType;
    }

    @Override
    public void attachTo(@NonNull final IServiceContainer services) {
        // The container supplies a plain IAxis; the cast to the subclass's axis type is checked
        // below.
        final IAxis resultAxis = services.getService(IAxis.class);
        // Reattaching to the same axis instance is a no-op, so the state set at the first attach
        // is kept.
        if (axis != resultAxis) {
            // Throws through Guard if the container's axis is not of axisType, and then axis and
            // attached stay unchanged.
            this.axis = Guard.instanceOf(resultAxis, axisType);
            attached = true;
        }
    }

    @Override
    public void detach() {
        // Detach clears both fields unconditionally, so it can be called when not attached.
        this.axis = null;
        attached = false;
    }

    @Override
    public final boolean isAttached() {
        return attached;
    }

}

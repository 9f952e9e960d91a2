/*
 * A TextView tooltip that adds itself to, and removes itself from, a view container through the
 * container's safeAdd and safeRemove.
 */
package com.ixvevio.charting.visuals;

import android.content.Context;
import android.widget.TextView;

import com.ixvevio.core.framework.IViewContainer;

public abstract class TooltipBase extends TextView implements ITooltip
{
    public TooltipBase(Context context)
    {
        super(context);
    }

    @Override
    public void placeInto(IViewContainer viewContainer)
    {
        viewContainer.safeAdd(this);
    }

    @Override
    public void removeFrom(IViewContainer viewContainer)
    {
        viewContainer.safeRemove(this);
    }
}

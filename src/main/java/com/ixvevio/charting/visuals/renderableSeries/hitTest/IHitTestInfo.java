/*
 * Lets a caller reset a result through clear and then test it with isEmpty.
 */
package com.ixvevio.charting.visuals.renderableSeries.hitTest;

import com.ixvevio.core.framework.ICleanable;

/**
 * A hit test result that can be cleared and tells whether it holds anything.
 */
public interface IHitTestInfo extends ICleanable {

    boolean isEmpty();
}

package com.ixvevio.charting.numerics;

import com.ixvevio.core.framework.IAttachable;

/**
 * A service that attaches to an axis and works for it (tick, label and tick coordinate providers).
 */
public interface IAxisProviderBase extends IAttachable {
}

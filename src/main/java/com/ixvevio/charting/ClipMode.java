package com.ixvevio.charting;

/**
 * How a scrolled or panned visible range is held inside a clip range.
 */
public enum ClipMode {
    None, StretchAtExtents, ClipAtMin, ClipAtMax, ClipAtExtents
}

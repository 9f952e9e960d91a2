package com.ixvevio.charting;

/**
 * The directions in which an interaction (zoom, pan, drag, resize) acts.
 */
public enum Direction2D {
    XDirection, YDirection, XyDirection
}

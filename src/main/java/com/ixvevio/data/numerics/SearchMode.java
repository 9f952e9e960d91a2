/*
 * Constants only; SciListUtil.findIndex gives them their meaning.
 */
package com.ixvevio.data.numerics;

/**
 * How an index search over sorted values treats a value that is not present: Exact returns -1,
 * Nearest the closest value, RoundDown the last value below it and RoundUp the first above it.
 */
public enum SearchMode {
    Exact,
    Nearest,
    RoundDown,
    RoundUp
}

/*
 * Immutable integer width and height pair with value equality, plus shared zero and one-pixel
 * instances.
 */
package com.ixvevio.core.common;

public final class Size {
    public final int width;
    public final int height;

    public Size(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public static final Size Empty = new Size(0, 0);
    public static final Size OnePixelSize = new Size(1, 1);

    public boolean isEmpty() {
        // Both dimensions must be zero, so a 0 by 5 size is not empty.
        return width == Empty.width && height == Empty.height;
    }

    public boolean isOnePixelSize() {
        return width == OnePixelSize.width && height == OnePixelSize.height;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Size size = (Size) o;

        return height == size.height && width == size.width;
    }

    @Override
    public int hashCode() {
        // Different sizes can share a hash, for example 2 by 3 and 1 by 34 both give 65; equals
        // still tells them apart.
        return 31 * width + height;
    }

    @Override
    public String toString() {
        return "Size{" +
                "width=" + width +
                ", height=" + height +
                '}';
    }
}

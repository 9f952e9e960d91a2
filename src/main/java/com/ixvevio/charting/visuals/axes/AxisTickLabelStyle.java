/*
 * Holds a fixed tick label gravity and four margins; equals and hashCode both use all five fields,
 * so two styles built from the same numbers compare equal and hash alike.
 */
package com.ixvevio.charting.visuals.axes;

public final class AxisTickLabelStyle {
  public final int gravity;
  public final int leftMargin;
  public final int topMargin;
  public final int rightMargin;
  public final int bottomMargin;

  public AxisTickLabelStyle(int gravity, int leftMargin, int topMargin, int rightMargin, int bottomMargin) {
    this.gravity = gravity;
    this.leftMargin = leftMargin;
    this.topMargin = topMargin;
    this.rightMargin = rightMargin;
    this.bottomMargin = bottomMargin;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    // The exact class check is the same as a type check here, since the class is final.
    if (o == null || getClass() != o.getClass()) return false;

    AxisTickLabelStyle that = (AxisTickLabelStyle) o;

    return this.gravity == that.gravity
        && this.leftMargin == that.leftMargin
        && this.topMargin == that.topMargin
        && this.rightMargin == that.rightMargin
        && this.bottomMargin == that.bottomMargin;
  }

  @Override
  public int hashCode() {
    // Folds each field in with the usual multiplier 31; int overflow only wraps and still yields a
    // consistent hash.
    int result = gravity;
    result = 31 * result + leftMargin;
    result = 31 * result + topMargin;
    result = 31 * result + rightMargin;
    result = 31 * result + bottomMargin;
    return result;
  }
}

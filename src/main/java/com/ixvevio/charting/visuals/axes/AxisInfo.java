/*
 * Holds a snapshot of an axis's identity, orientation and one data value, with that value
 * formatted both as axis text and as cursor text. update with a value first refreshes the axis
 * fields and then stores the value with both formatted strings; obtain builds a new instance and
 * fills it in one call.
 */
package com.ixvevio.charting.visuals.axes;

public class AxisInfo implements IAxisInfoUpdatable {
  private final IAxis axis;

  public String axisId;
  public CharSequence axisTitle;
  public Comparable<?> dataValue;
  public CharSequence axisFormattedDataValue;
  public CharSequence cursorFormattedDataValue;
  public AxisAlignment axisAlignment;
  public boolean isHorizontal;
  public boolean isXAxis;

  public AxisInfo(IAxis axis) {
    this.axis = axis;
  }

  @Override
  public void update(Comparable dataValue) {
    update();

    this.dataValue = dataValue;
    this.axisFormattedDataValue = axis.formatText(dataValue);
    this.cursorFormattedDataValue = axis.formatCursorText(dataValue);
  }

  public void update() {
    this.axisId = axis.getAxisId();
    this.axisTitle = axis.getAxisTitle();
    this.axisAlignment = axis.getAxisAlignment();
    this.isHorizontal = axis.isHorizontalAxis();
    this.isXAxis = axis.isXAxis();
  }

  @Override
  public final IAxis getAxis() {
    return axis;
  }

  @Override
  public void clear() {
    this.axisId = null;
    this.axisTitle = null;
    this.dataValue = null;
    this.axisFormattedDataValue = null;
    this.cursorFormattedDataValue = null;
  }

  public static AxisInfo obtain(IAxis axis, Comparable<?> dataValue) {
    final AxisInfo axisInfo = new AxisInfo(axis);
    axisInfo.update(dataValue);
    return axisInfo;
  }
}

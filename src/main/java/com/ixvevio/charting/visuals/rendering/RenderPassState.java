/*
 * Collects what a render pass reports: the viewport size, the axes whose data range changed, and
 * warning and error messages. Callers record into it while the pass runs. dispose ends the pass by
 * calling onDataRangeChanged on each recorded axis and then logging the warnings and errors, each
 * list joined into one string.
 */
package com.ixvevio.charting.visuals.rendering;

import com.ixvevio.charting.visuals.axes.IAxisCore;
import com.ixvevio.core.common.Size;
import com.ixvevio.core.framework.DisposableBase;
import com.ixvevio.core.utility.IxveVioDebugLogger;

import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;

public final class RenderPassState extends DisposableBase
{
	private Size viewportSize = Size.Empty;

	/**
	 * Because this is a set, an axis reported several times gets only one onDataRangeChanged call
	 * at dispose.
	 */
	private final Set<IAxisCore> axes = new CopyOnWriteArraySet<IAxisCore>();

	private final List<String> warnings = new CopyOnWriteArrayList<String>();
	private final List<String> errors = new CopyOnWriteArrayList<String>();

	/**
	 * One builder is reused for both lists; joinMessages resets it first, so warnings do not carry
	 * over into the errors string.
	 */
	private final StringBuilder builder = new StringBuilder();

	@Override
	public void dispose()
	{
		notifyAxesDataRangeChanged();
		logMessages();
	}

	private void notifyAxesDataRangeChanged()
	{
		for (IAxisCore axis : axes)
		{
			axis.onDataRangeChanged();
		}
	}

	private void logMessages()
	{
		String warningString = joinMessages(warnings);
		// This is logged even when no warnings were added.
		IxveVioDebugLogger.instance().logWarning("Render Warnings", warningString);

		String errorString = joinMessages(errors);
		IxveVioDebugLogger.instance().logError("Render Errors", errorString);
	}

	private String joinMessages(List<String> messages)
	{
		builder.setLength(0);
		for (int i = 0, length = messages.size(); i < length; i ++)
		{
			// Each message ends with a newline, so ["a", "b"] becomes "a\nb\n".
			builder.append(messages.get(i)).append("\n");
		}
		return builder.toString();
	}

	public void notifyDataRangeChanged(IAxisCore axis)
	{
		// Null axes are ignored, so dispose never calls onDataRangeChanged on null.
		if(axis != null)
			axes.add(axis);
	}

	public void addWarning(String warningMessage)
	{
		warnings.add(warningMessage);
	}

	public void addError(String errorMessage)
	{
		errors.add(errorMessage);
	}

	public final Size getViewportSize()
	{
		return viewportSize;
	}

	public final void setViewportSize(Size viewportSize)
	{
		this.viewportSize = viewportSize;
	}
}

package com.ixvevio.charting.modifiers;

import android.support.annotation.NonNull;

import com.ixvevio.charting.model.ChartModifierCollection;
import com.ixvevio.charting.themes.IThemeProvider;
import com.ixvevio.charting.utility.ResizedMessage;
import com.ixvevio.charting.visuals.IIxveVioSurface;
import com.ixvevio.charting.visuals.annotations.IAnnotation;
import com.ixvevio.charting.visuals.axes.IAxis;
import com.ixvevio.charting.visuals.renderableSeries.IRenderableSeries;
import com.ixvevio.charting.visuals.rendering.RenderedMessage;
import com.ixvevio.core.IServiceContainer;
import com.ixvevio.core.framework.IHitTestable;
import com.ixvevio.core.observable.CollectionChangedEventArgs;
import com.ixvevio.core.utility.Guard;
import com.ixvevio.core.utility.touch.IReceiveMotionEventGroup;
import com.ixvevio.core.utility.touch.ModifierTouchEventArgs;

import java.util.Arrays;

/**
 * A modifier group is a ChartModifierBase derived object which is intended to contain other ChartModifiers
 */
public class ModifierGroup extends ChartModifierBase implements IReceiveMotionEventGroup {

	/**
	 * Defaults to the empty string rather than null, so getMotionEventGroup never returns null
	 * unless set that way.
	 */
	private String eventGroup = "";
	
	private ChartModifierCollection childModifiers;
	
	/**
	 * Creates a new instance of ModifierGroup and initializes child modifiers with specified modifiers
	 * 
	 * @param childModifiers
	 *            a sequence of modifiers
	 * @see #ModifierGroup(com.ixvevio.charting.modifiers.IChartModifier...)
	 * @see #ModifierGroup()
	 */
	public ModifierGroup(IChartModifier... childModifiers) {
		Guard.notNull(childModifiers, "childModifiers");
		for (int i = 0, length = childModifiers.length; i < length; i++) {
			// Each entry is checked separately, so a failure names the exact index, for example
			// childModifiers[2].
			Guard.notNull(childModifiers[i], String.format("childModifiers[%d]", i));
		}

		setChildModifiers(new ChartModifierCollection(Arrays.asList(childModifiers)));
	}

	/**
	 * Creates a new instance of ModifierGroup
	 * 
	 * @see #ModifierGroup(com.ixvevio.charting.modifiers.IChartModifier...)
	 * @see #ModifierGroup()
	 */
	public ModifierGroup() {
		// An empty array still yields a non-null collection, so the loops over childModifiers work
		// on a new group.
		this(new IChartModifier[0]);
	}

	/**
	 * Returns the group of input events that will be simulated for all child modifiers
     *
     * @see #getMotionEventGroup()
     */
    @Override
    public final String getMotionEventGroup() {
        return eventGroup;
    }

    @Override
	public IHitTestable getEventsSource() {
		return getModifierSurface();
	}

	/**
     * Sets the group of input events that will be simulated for all child modifiers
     *
	 * @param eventGroup
	 *        the group of input events that will be simulated for all child modifiers
     * @see #setMotionEventGroup(String)
     */
	public final void setMotionEventGroup(String eventGroup) {
		this.eventGroup = eventGroup;
	}

	/**
	 * Ordered collection of modifiers that are wrapped by this modifier group
	 * 
     * @see #getChildModifiers()
     */
    public final ChartModifierCollection getChildModifiers() {
        return childModifiers;
    }
    
    /**
     * Gets the child modifier with the specified events group tag.
     *
     * @param eventsGroupTag
     *            - the events group tag of the child modifier
     * @see #getChildModifierByTag(String)
     */
    public final IChartModifier getChildModifierByTag(String eventsGroupTag) {
        for(IChartModifier modifier : childModifiers) {
            // compareTo throws when either tag is null; returns the first match in order, or null
            // when none matches.
            if (modifier.getEventsGroupTag().compareTo(eventsGroupTag) == 0)
                return modifier;
        }
        return null;
    }

	/**
	 * Ordered collection of modifiers that are wrapped by this modifier group
	 * 
	 * @see #setChildModifiers(ChartModifierCollection)
	 */
	public final void setChildModifiers(ChartModifierCollection childModifiers) {
		// Setting the same instance again does nothing, so it is not detached and reattached.
		if (this.childModifiers != childModifiers) {
			if (this.childModifiers != null) {
				// The outgoing collection is detached even while the group is detached, so its
				// modifiers never stay attached to a surface.
				this.childModifiers.detach();
			}

			this.childModifiers = childModifiers;

			// A null collection is accepted here, but the other methods of this class would then
			// throw.
			if (this.childModifiers != null && isAttached()) {
				// A new collection is attached at once only while the group is attached; otherwise
				// attachTo does it later.
				childModifiers.attachTo(getParentSurface().getServices(), false);
			}
		}
	}

	/**
     * Attaches all child modifiers to ChartModifierBase and initializes them using chart modifier surface data
     *
	 * @see #attachTo(com.ixvevio.core.IServiceContainer)
	 */
	@Override
	public void attachTo(@NonNull IServiceContainer services) {
		super.attachTo(services);
		// Children are attached only after the base attach succeeds, so they see the same services
		// the group holds.
		if (isAttached()) {
			childModifiers.attachTo(services, false);
		}
	}

	/**
     * Called when the modifier is detached from ChartModifierSurface
     *
	 * @see #detach()
	 */
	@Override
	public void detach() {
		// Children are detached before the base detach, while the group still counts as attached.
		if (isAttached()) {
			childModifiers.detach();
		}
		super.detach();
	}

	/**
     * Applies specified theme provider to the all child modifiers
     *
	 * @see #applyThemeProvider(com.ixvevio.charting.themes.IThemeProvider)
	 */
	@Override
	public void applyThemeProvider(IThemeProvider themeProvider) {
		super.applyThemeProvider(themeProvider);

		for(IChartModifier modifier : childModifiers) {
			modifier.applyThemeProvider(themeProvider);
		}
	}

	/**
     * Occurs when a touch event is received.
	 * <p>Forwards the event to every enabled child modifier which accepts handled events or when the event is not handled yet.</p>
	 *
	 * @param args
	 *            information about motion event
	 * @see #onTouch(com.ixvevio.core.utility.touch.ModifierTouchEventArgs)
	 */
	@Override
	public void onTouch(ModifierTouchEventArgs args) {
		for(IChartModifier modifier : childModifiers) {
			// Runs in collection order, so a child that marks the event handled hides it from
			// later children unless they accept handled events.
			if (modifier.getIsEnabled() && (modifier.getReceiveHandledEvents() || !args.isHandled)) {
				modifier.onTouch(args);
			}
		}
	}

	/**
     * Occurs when a generic motion event is received.
	 * <p>Forwards the event to every enabled child modifier which accepts handled events or when the event is not handled yet.</p>
	 *
	 * @param args
	 *            information about motion event
	 * @see #onGenericMotion(com.ixvevio.core.utility.touch.ModifierTouchEventArgs)
	 */
	@Override
	public void onGenericMotion(ModifierTouchEventArgs args) {
		for(IChartModifier modifier : childModifiers) {
			if (modifier.getIsEnabled() && (modifier.getReceiveHandledEvents() || !args.isHandled)) {
				modifier.onGenericMotion(args);
			}
		}
	}

	/**
	 * The base handling is not called; enabling or disabling the group overwrites each child's own
	 * enabled flag.
	 */
	@Override
	protected void onIsEnabledChanged(boolean isEnabled) {
		for(IChartModifier modifier : childModifiers) {
			modifier.setIsEnabled(isEnabled);
		}
	}

	/**
     * Occurs when the control has been resized
	 * <p>Called when the ChartModifierSurface has been resized</p>
     *
	 * @see #onParentSurfaceResized(com.ixvevio.charting.utility.ResizedMessage)
	 */
	@Override
	public void onParentSurfaceResized(ResizedMessage message) {
		childModifiers.onParentSurfaceResized(message);
	}

	/**
	 * Occurs after data-metrics of series are recalculated when series are rendered
	 *
	 * @see #onRenderSurfaceRendered(com.ixvevio.charting.visuals.rendering.RenderedMessage)
	 */
	@Override
	public void onRenderSurfaceRendered(RenderedMessage message) {
		childModifiers.onRenderSurfaceRendered(message);
	}

	/**
	 * A method is called when the modified surface X-Axes collection is drastically changed
	 *
	 * @param sender
	 *            The source ChartModifierSurface
	 * @see #onXAxesDrasticallyChanged(com.ixvevio.charting.visuals.IIxveVioSurface)
	 */
	@Override
	public void onXAxesDrasticallyChanged(IIxveVioSurface sender) {
		childModifiers.onXAxesDrasticallyChanged(sender);
	}

	/**
	 * A method is called when the modified surface Y-Axes collection is drastically changed
	 *
	 * @param sender
	 *            The source ChartModifierSurface
	 * @see #onYAxesDrasticallyChanged(com.ixvevio.charting.visuals.IIxveVioSurface)
	 */
	@Override
	public void onYAxesDrasticallyChanged(IIxveVioSurface sender) {
		childModifiers.onYAxesDrasticallyChanged(sender);
	}

	/**
	 * A method is called when the modified surface series collection is drastically changed
	 *
	 * @param sender
	 *            The source ChartModifierSurface
	 * @see #onRenderableSeriesDrasticallyChanged(com.ixvevio.charting.visuals.IIxveVioSurface)
	 */
	@Override
	public void onRenderableSeriesDrasticallyChanged(IIxveVioSurface sender) {
		childModifiers.onRenderableSeriesDrasticallyChanged(sender);
	}

	@Override
	public void onAnnotationsDrasticallyChanged(IIxveVioSurface sender) {
		childModifiers.onAnnotationsDrasticallyChanged(sender);
	}

	/**
	 * A method is called when the modified surface X-Axes collection has changed
	 *
	 * @param data
	 *            Current info about changed collection
	 * @see #onXAxesCollectionChanged(com.ixvevio.core.observable.CollectionChangedEventArgs)
	 */
	@Override
	public void onXAxesCollectionChanged(CollectionChangedEventArgs<IAxis> data) {
		childModifiers.onXAxesCollectionChanged(data);
	}

	/**
	 * A method is called when the modified surface Y-Axes collection has changed
	 *
	 * @param data
	 *            Current info about changed collection
	 * @see #onYAxesCollectionChanged(com.ixvevio.core.observable.CollectionChangedEventArgs)
	 */
	@Override
	public void onYAxesCollectionChanged(CollectionChangedEventArgs<IAxis> data) {
		childModifiers.onYAxesCollectionChanged(data);
	}

	/**
	 * A method is called when the modified surface series collection has changed
	 *
	 * @param data
	 *            Current info about changed collection
	 * @see #onRenderableSeriesCollectionChanged(com.ixvevio.core.observable.CollectionChangedEventArgs)
	 */
	@Override
	public void onRenderableSeriesCollectionChanged(CollectionChangedEventArgs<IRenderableSeries> data) {
		childModifiers.onRenderableSeriesCollectionChanged(data);
	}

	@Override
	public void onAnnotationsCollectionChanged(CollectionChangedEventArgs<IAnnotation> data) {
		childModifiers.onAnnotationsCollectionChanged(data);
	}

	/**
	 * A method is called when the modified surface selected series collection has changed
	 *
	 * @param data
	 *            Current info about changed collection
	 * @see #onSelectedSeriesCollectionChanged(com.ixvevio.core.observable.CollectionChangedEventArgs)
	 */
	@Override
	public void onSelectedSeriesCollectionChanged(
			CollectionChangedEventArgs<IRenderableSeries> data) {
		childModifiers.onSelectedSeriesCollectionChanged(data);
	}
}

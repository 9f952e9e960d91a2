/*
 * Keeps a chart surface's current coordinate system in step with CoordinateSystemMessage events.
 * The constructor fetches the event aggregator from the surface's services and subscribes a
 * callback. Each message's coordinate system is stored, then, while surface updates are suspended,
 * every annotation gets onStrategyManagerChanged with this manager so it can read the new value
 * back through getCurrentCoordinateSystem. Until the first message arrives the current coordinate
 * system is null.
 */
package com.ixvevio.charting.strategyManager;

import com.ixvevio.charting.model.AnnotationCollection;
import com.ixvevio.charting.visuals.IIxveVioSurface;
import com.ixvevio.charting.visuals.annotations.IAnnotation;
import com.ixvevio.core.common.Action1;
import com.ixvevio.core.framework.IUpdateSuspender;
import com.ixvevio.core.utility.messaging.IEventAggregator;

public class DefaultStrategyManager implements IStrategyManager{

    private final IIxveVioSurface surface;
    private CoordinateSystem currentCoordinateSystem;

    public DefaultStrategyManager(final IIxveVioSurface surface) {
        this.surface = surface;

        // subscribe to coordinate system messages
        final IEventAggregator messageBus = surface.getServices().getService(IEventAggregator.class);

        messageBus.subscribe(CoordinateSystemMessage.class, new Action1() {

            @Override
            public void execute(final Object argument) {
                // The cast relies on the aggregator delivering only the subscribed message class
                // to this callback; any other type would throw ClassCastException.
                handleCoordinateSystemMessage((CoordinateSystemMessage) argument);
            }

            public void handleCoordinateSystemMessage(final CoordinateSystemMessage msg) {
                applyCoordinateSystem(msg.getCoordinateSystem());
            }
        }, true);
    }

    @Override
    public final CoordinateSystem getCurrentCoordinateSystem() {
        return currentCoordinateSystem;
    }

    //
    // Coordinate System synchronization
    //

    private void applyCoordinateSystem(final CoordinateSystem coordinateSystem) {
        // Stored before notifying, so annotations calling getCurrentCoordinateSystem from their
        // callback already see the new value.
        currentCoordinateSystem = coordinateSystem;

        // Disposed in finally so the suspension taken here is released even if an annotation
        // callback throws.
        final IUpdateSuspender suspender = surface.suspendUpdates();
        try {
            // apply to annotations
            final AnnotationCollection annotations = surface.getAnnotations();
            // With no annotation collection the new coordinate system is still stored; only the
            // notification is skipped.
            if (annotations != null) {
                // The count is read once before looping, so callbacks are expected not to add or
                // remove annotations during the pass.
                for (int i = 0, annotationsCount = annotations.size(); i < annotationsCount; i++) {
                    final IAnnotation annotation = annotations.get(i);
                    annotation.onStrategyManagerChanged(this);
                }
            }
        } finally {
            suspender.dispose();
        }
    }
}

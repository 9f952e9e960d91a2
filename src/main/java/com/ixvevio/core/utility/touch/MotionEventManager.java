/*
 * Connects touch sources to receivers. subscribe wraps each source and target pair in a
 * dispatcher, registers it on the source, and records it in two maps so it can be torn down by
 * source or by target. When a source passes a MotionEvent to its dispatcher, the dispatcher fills
 * a reusable argument object and, for group receivers, checks whether the point lies inside the
 * group's hit-test source. It then raises the event on its own target first, then on every other
 * registered group receiver that shares the same non-empty group name. The handled flag carried in
 * the shared arguments lets later receivers skip an event unless they opt in to handled events.
 */
package com.ixvevio.core.utility.touch;

import android.graphics.PointF;
import android.view.MotionEvent;

import com.ixvevio.core.common.Action2;
import com.ixvevio.core.framework.IHitTestable;
import com.ixvevio.core.utility.Guard;
import com.ixvevio.core.utility.IxveVioDebugLogger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class MotionEventManager implements IMotionEventManager {
	protected static final String TAG = "MotionEventManager";

	/**
	 * Static, so group receivers from every manager instance are gathered here and can be related
	 * across managers by group name.
	 */
	private static List<IReceiveMotionEventGroup> groupMembers = new ArrayList<IReceiveMotionEventGroup>();

	// maps source publisher to list of subscribers
	private HashMap<IPublishMotionEvents, List<IReceiveMotionEvents>> sourceTargets = new HashMap<IPublishMotionEvents, List<IReceiveMotionEvents>>();
	// maps subscriber to its dispatcher
	private HashMap<IReceiveMotionEvents, MotionEventManager.MotionEventDispatcher> targetDispatchers = new HashMap<IReceiveMotionEvents, MotionEventManager.MotionEventDispatcher>();

	/**
	 * Reused as the result of getRelatedGroups. Each dispatch clears and refills it, so callers
	 * must not keep the returned list.
	 */
	private List<IReceiveMotionEventGroup> relatedGroups = new ArrayList<IReceiveMotionEventGroup>();

	public MotionEventManager() {
	}

	public void subscribe(IPublishMotionEvents source, IReceiveMotionEvents target) {
		Guard.notNull(source, "source is null");
		Guard.notNull(target, "target is null");

		// Removing any earlier subscription first means a target is attached to at most one source
		// at a time, and subscribing it again moves it to the new source.
		unsubscribe(target);

		MotionEventDispatcher dispatcher = new MotionEventDispatcher(source, target);
		source.addMotionEventDispatcher(dispatcher);
		targetDispatchers.put(target, dispatcher);

		List<IReceiveMotionEvents> targetList = sourceTargets.get(source);
		if (targetList == null) {
			targetList = new LinkedList<IReceiveMotionEvents>();
			sourceTargets.put(source, targetList);
		}
		targetList.add(target);

		if (target instanceof IReceiveMotionEventGroup) {
			groupMembers.add((IReceiveMotionEventGroup) target);
		}
	}

	public void unsubscribe(IPublishMotionEvents eventSource) {
		// An unknown source gives a null list here, so there is nothing to detach.
		List<IReceiveMotionEvents> targetList = sourceTargets.get(eventSource);
		if (targetList == null) {
			return;
		}
		for (IReceiveMotionEvents target : targetList) {
			detachDispatcher(target);
		}
		sourceTargets.remove(eventSource);
	}

	/**
	 * Expects a dispatcher to be registered for the target; both callers reach here only for
	 * targets recorded in targetDispatchers. It leaves sourceTargets for the caller to update.
	 */
	private void detachDispatcher(IReceiveMotionEvents target) {
		MotionEventDispatcher dispatcher = targetDispatchers.get(target);
		targetDispatchers.remove(target);
		dispatcher.eventSource.removeMotionEventDispatcher(dispatcher);

		if (target instanceof IReceiveMotionEventGroup) {
			groupMembers.remove(target);
		}
	}

	/**
	 * A target that was never subscribed has no dispatcher and is ignored.
	 */
	public void unsubscribe(IReceiveMotionEvents eventTarget) {
		MotionEventDispatcher dispatcher = targetDispatchers.get(eventTarget);
		if (dispatcher != null) {
			detachDispatcher(eventTarget);
			IPublishMotionEvents source = dispatcher.eventSource;
			List<IReceiveMotionEvents> targetList = sourceTargets.get(source);
			targetList.remove(eventTarget);
			// Dropping the emptied list keeps sourceTargets free of sources that have no targets.
			if (targetList.isEmpty()) {
				sourceTargets.remove(source);
			}
		}
	}

	private class MotionEventDispatcher implements IMotionEventDispatcher {
		private final IPublishMotionEvents eventSource;
		private final IReceiveMotionEvents eventTarget;
		/**
		 * One argument object per dispatcher, reused for every event to avoid allocation and
		 * cleared after each dispatch.
		 */
		private final ModifierTouchEventArgs eventArgs = new ModifierTouchEventArgs();
		private final PointF tempPoint = new PointF();

		public MotionEventDispatcher(IPublishMotionEvents eventSource, IReceiveMotionEvents eventTarget) {
			this.eventSource = eventSource;
			this.eventTarget = eventTarget;
		}

		public boolean onTouchEvent(MotionEvent e) {
			return dispatchEvent(e, touchAction);
		}

		public boolean onGenericMotionEvent(MotionEvent e) {
			return dispatchEvent(e, genericMotionAction);
		}

		public boolean dispatchEvent(MotionEvent e, Action2<IReceiveMotionEvents, List<IReceiveMotionEventGroup>> action) {
			boolean isHandled;
			try {
				// Each event starts as master and in bounds. Only group receivers get a real
				// bounds test below.
				eventArgs.source = eventTarget;
				eventArgs.isMaster = true;
				eventArgs.isInSourceBounds = true;
				eventArgs.e = e;

				List<IReceiveMotionEventGroup> otherGroups = Collections.emptyList();

				if (eventTarget instanceof IReceiveMotionEventGroup) {
					IReceiveMotionEventGroup eventGroup = (IReceiveMotionEventGroup) eventTarget;
					IHitTestable eventSource = eventGroup.getEventsSource();
					// The raw event coordinates are converted to be relative to the group's
					// hit-test source before the bounds check.
					tempPoint.set(e.getX(), e.getY());
					eventGroup.getPointRelativeTo(tempPoint, eventSource);
					eventArgs.isInSourceBounds = eventSource.isPointWithinBounds(tempPoint.x, tempPoint.y);
					otherGroups = getRelatedGroups(eventGroup);
				}

				action.execute(eventTarget, otherGroups);

			} finally {
				// isHandled is read before clear so the result survives the reset. The finally
				// block resets the arguments even when a receiver throws, so the next event does
				// not inherit stale state.
				isHandled = eventArgs.isHandled;

				eventArgs.clear();
			}
			return isHandled;
		}

		private final Action2<IReceiveMotionEvents, List<IReceiveMotionEventGroup>> touchAction =
				new Action2<IReceiveMotionEvents, List<IReceiveMotionEventGroup>>() {
					public void execute(IReceiveMotionEvents target, List<IReceiveMotionEventGroup> otherGroups) {
						dispatchTouch(target, otherGroups);
					}

					public void dispatchTouch(IReceiveMotionEvents target, List<IReceiveMotionEventGroup> otherGroups) {
						raiseTouchEvent(eventArgs, target, true); // raise event to members of my group
						int numGroups = otherGroups.size();
						for (int i = 0; i < numGroups; i++) {
							raiseTouchEvent(eventArgs, otherGroups.get(i), false);  // raise event to related groups
						}
					}
				};

		private final Action2<IReceiveMotionEvents, List<IReceiveMotionEventGroup>> genericMotionAction =
				new Action2<IReceiveMotionEvents, List<IReceiveMotionEventGroup>>() {
					public void execute(IReceiveMotionEvents target, List<IReceiveMotionEventGroup> otherGroups) {
						dispatchGenericMotion(target, otherGroups);
					}

					public void dispatchGenericMotion(IReceiveMotionEvents target, List<IReceiveMotionEventGroup> otherGroups) {
						raiseGenericMotionEvent(eventArgs, target, true); // raise event to members of my group
						int numGroups = otherGroups.size();
						for (int i = 0; i < numGroups; i++) {
							raiseGenericMotionEvent(eventArgs, otherGroups.get(i), false);  // raise event to related groups
						}
					}
				};
	}


	private static void raiseTouchEvent(ModifierTouchEventArgs eventArgs, IReceiveMotionEvents target, boolean isMaster) {
		// A disabled target never receives the event. An enabled one is skipped once an earlier
		// receiver has marked the event handled, unless it asks to receive handled events too.
		if (target.getIsEnabled() && (target.getReceiveHandledEvents() || !eventArgs.isHandled)) {
			IxveVioDebugLogger.instance().writeLine(TAG, "Raising onTouchEvent on %s", target.getName());
			// isMaster is true only for the dispatcher's own target and false for related groups,
			// so a receiver can tell the primary event from a copy raised on related groups.
			eventArgs.isMaster = isMaster;
			target.onTouch(eventArgs);
		}
	}

	private static void raiseGenericMotionEvent(ModifierTouchEventArgs eventArgs, IReceiveMotionEvents target, boolean isMaster) {
		// Uses the same filtering and master-flag rules as raiseTouchEvent.
		if (target.getIsEnabled() && (target.getReceiveHandledEvents() || !eventArgs.isHandled)) {
			IxveVioDebugLogger.instance().writeLine(TAG, "Raising onGenericMotionEvent on %s", target.getName());
			eventArgs.isMaster = isMaster;
			target.onGenericMotion(eventArgs);
		}
	}

	private List<IReceiveMotionEventGroup> getRelatedGroups(IReceiveMotionEventGroup eventGroup) {
		relatedGroups.clear();

		String groupName = eventGroup.getMotionEventGroup();

		// A null or empty group name gives no related groups. Otherwise every other registered
		// member with an equal name is collected, and the group itself is excluded by identity.
		if ((groupName != null) && !groupName.isEmpty()) {
			for (IReceiveMotionEventGroup otherGroup : groupMembers) {
				if (otherGroup != eventGroup && groupName.equals(otherGroup.getMotionEventGroup())) {
					relatedGroups.add(otherGroup);
				}
			}
		}
		return relatedGroups;
	}
}

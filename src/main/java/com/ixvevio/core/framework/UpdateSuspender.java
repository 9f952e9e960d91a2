package com.ixvevio.core.framework;

import com.ixvevio.core.utility.IxveVioDebugLogger;

import java.util.HashMap;
import java.util.Map;

/**
 * The Handle which keeps a chart or element suspended. Dispose or call Close to
 * release the object being suspended
 *
 */
public final class UpdateSuspender extends DisposableBase implements IUpdateSuspender {
    private static final Object lock = new Object();
    /**
     * Shared counts per target across all suspenders, guarded by lock, so nested suspenders resume
     * only when the last one closes.
     */
    private static final Map<ISuspendable, Integer> suspendCounts = new HashMap<>();
    private final ISuspendable target;

    private boolean resumeOnClose = true;

    public UpdateSuspender(ISuspendable target) {
        this.target = target;
        resumeOnClose = true;

        synchronized (lock) {
            // A first suspender for a target starts from 0, which the increment below raises to 1.
            if(!suspendCounts.containsKey(target)) {
                suspendCounts.put(target, 0);
            }

            incrementCount(target);
        }
    }

    /**
     * Returns true if the suspend counter kept for the given object is not zero
     * @param object  The suspendable object to check
     * @return true if the object is currently suspended
     */
    public static boolean getIsSuspended(ISuspendable object) {
        synchronized (lock) {
            Integer value = suspendCounts.get(object);
            return value != null && value != 0;
        }
    }

    @Override
    public final boolean getResumeTargetOnClose() {
        return resumeOnClose;
    }

    @Override
    public final void setResumeTargetOnClose(boolean resumeTargetOnDispose) {
        resumeOnClose = resumeTargetOnDispose;
    }

    private static void incrementCount(ISuspendable target) {
        int val = suspendCounts.get(target);
        val++;
        suspendCounts.put(target, val);
    }

    private static int decrementCount(ISuspendable target) {
        int val = suspendCounts.get(target);
        val--;
        suspendCounts.put(target, val);

        return val;
    }

    @Override
    public boolean isSuspended() {
        return getIsSuspended(target);
    }

    @Override
    public void dispose() {
        synchronized (lock) {
            // Called on every dispose; disposing the same suspender twice decrements the count
            // twice.
            target.decrementSuspend();

            int suspendCount = decrementCount(target);

            if (suspendCount == 0) {
                // The entry is removed at zero, so getIsSuspended sees null and reports false.
                suspendCounts.remove(target);

                // Only the last suspender's flag decides whether updates resume.
                if (resumeOnClose) {
                    target.resumeUpdates(this);
                }
            }
        }
    }

    /**
     * Suspends updates on the target, runs the action and then closes the suspender.
     * Exceptions are passed to the debug logger.
     * @param target A target to suspend updates
     * @param action An action which will be invoked in suspended state
     */
    public static void using(ISuspendable target, Runnable action){
        // try-with-resources closes the suspender even when the action throws; exceptions are
        // logged, not rethrown.
        try(IUpdateSuspender suspender = target.suspendUpdates()) {
            action.run();
        } catch (Exception e) {
            IxveVioDebugLogger.instance().handleException(e);
        }
    }
}

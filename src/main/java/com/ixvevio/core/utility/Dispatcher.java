/*
 * Runs work on Android's main thread through one static Handler bound to the main Looper. Posting,
 * delayed posting and cancelling all go through that handler, and runOnUiThread runs work inline
 * when the caller is already on the main thread. The nested Runnable classes each wrap a View and
 * apply a layout or visibility change, so they can be passed to these methods.
 */
package com.ixvevio.core.utility;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class Dispatcher {
    /**
     * Bound to the main Looper rather than the loading thread's, so the class works no matter
     * which thread first touches it.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static void postOnUiThread(Runnable runnable) {
        handler.post(runnable);
    }

    public static void runOnUiThread(Runnable runnable) {
        // On the main thread the runnable finishes before this call returns; from any other thread
        // it only queues and runs later.
        if (isUiThread()) {
            runnable.run();
        }
        else {
            postOnUiThread(runnable);
        }
    }

    public static void postDelayedOnUiThread(Runnable runnable, long delay) {
        handler.postDelayed(runnable, delay);
    }

    public static void cancel(Runnable runnable) {
        // Only pending posts of this same Runnable object are removed; a runnable that has already
        // started is not stopped.
        handler.removeCallbacks(runnable);
    }

    public static boolean isUiThread() {
        // Compares the calling thread with the thread owning the main Looper.
        return Thread.currentThread().equals(handler.getLooper().getThread());
    }

    public static final class RequestLayoutRunnable implements Runnable {
        private final View view;

        public RequestLayoutRunnable(View view) {
            this.view = view;
        }

        @Override
        public void run() {
            view.requestLayout();
        }
    }

    /**
     * Requests a new layout and also schedules a redraw; RequestLayoutRunnable only requests
     * layout.
     */
    public static final class InvalidateRunnable implements Runnable {
        private final View view;

        public InvalidateRunnable(View view) {
            this.view = view;
        }

        @Override
        public void run() {
            view.requestLayout();
            view.invalidate();
        }
    }

    public static final class VisibleRunnable implements Runnable {
        private final View view;

        public VisibleRunnable(View view) {
            this.view = view;
        }

        @Override
        public void run() {
            // Requesting layout after becoming visible lets the parent measure the view again.
            // InvisibleRunnable skips this, since INVISIBLE keeps the view's space.
            view.setVisibility(View.VISIBLE);
            view.requestLayout();
        }
    }

    public static final class InvisibleRunnable implements Runnable {
        private final View view;

        public InvisibleRunnable(View view) {
            this.view = view;
        }

        @Override
        public void run() {
            view.setVisibility(View.INVISIBLE);
        }
    }
}

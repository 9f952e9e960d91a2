/*
 * Holds the context statically; setContext also binds its class's __md_methods and fails when that
 * field is missing.
 */
package mono;

import android.content.Context;

/**
 * Stand-in for the Mono runtime's Java side (the runtime is a host that is not here): takes the
 * application context before anything needs the runtime, and binds the application peer's native
 * methods, as the runtime does when it starts.
 */
public final class MonoPackageManager {
    private static Context context;

    private MonoPackageManager() {
    }

    public static void setContext(Context context) {
        MonoPackageManager.context = context;
        try {
            mono.android.Runtime.bind(context.getClass(), (String) context.getClass().getField("__md_methods").get(null));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("No peer methods on " + context.getClass().getName(), e);
        }
    }

    public static Context getContext() {
        return context;
    }
}

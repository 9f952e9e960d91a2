/*
 * Activate ignores the signature and arguments, and entries are weakly keyed, so collected peers
 * drop out.
 */
package mono.android;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Stand-in for the Mono runtime's Java side (the runtime is a host that is not here): activation of
 * the managed counterpart of a Java peer. No managed object is made; each activated peer is kept with
 * the managed type name it asked for, so a run can see it.
 */
public final class TypeManager {
    private static final Map<Object, String> activated = Collections.synchronizedMap(new WeakHashMap<Object, String>());

    private TypeManager() {
    }

    public static void Activate(String typeName, String signature, Object instance, Object[] parameterList) {
        activated.put(instance, typeName);
    }

    /** The managed type name the given peer was activated as, or null when it was not activated. */
    public static String getActivatedType(Object instance) {
        return activated.get(instance);
    }
}

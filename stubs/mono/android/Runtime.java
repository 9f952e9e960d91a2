/*
 * A class is bound at most once, whether through register or a direct bind, and each n_ entry's
 * target is found by walking up the superclasses for a method of the same name whose JNI
 * descriptor matches, where an abstract match counts as none.
 */
package mono.android;

import java.lang.invoke.MethodType;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the Mono runtime's Java side (the runtime is a host that is not here). It binds each
 * "n_name:signature:handler" entry of a peer's registration string, through the JNI library built
 * from stubs/monostandin.c, to a handler that does what a managed override that only calls its base
 * does: the Java super method of the same name and signature where one exists, nothing otherwise.
 * Registered peers are kept by managed type name, so a run can see them.
 */
public final class Runtime {
    private static final Map<String, Class<?>> registered = new ConcurrentHashMap<>();
    private static final Set<Class<?>> bound = ConcurrentHashMap.newKeySet();

    static {
        System.loadLibrary("monostandin");
    }

    private Runtime() {
    }

    public static void register(String managedType, Class<?> javaType, String methods) {
        bind(javaType, methods);
        registered.put(managedType, javaType);
    }

    /** The Java peer class registered for the managed type, or null. */
    public static Class<?> getRegisteredType(String managedType) {
        return registered.get(managedType);
    }

    public static void bind(Class<?> javaType, String methods) {
        if (!bound.add(javaType))
            return;
        for (String entry : methods.split("\n")) {
            if (entry.isEmpty())
                continue;
            final String[] parts = entry.split(":");
            final String name = parts[0].substring("n_".length());
            bindNative(javaType, parts[0], parts[1], findBase(javaType.getSuperclass(), name, parts[1]), name);
        }
    }

    /** The nearest superclass that implements name with the JNI signature, or null when none does. */
    private static Class<?> findBase(Class<?> type, String name, String signature) {
        for (; type != null; type = type.getSuperclass()) {
            for (Method method : type.getDeclaredMethods()) {
                if (method.getName().equals(name) && signature.equals(MethodType.methodType(method.getReturnType(), method.getParameterTypes()).toMethodDescriptorString()))
                    return Modifier.isAbstract(method.getModifiers()) ? null : type;
            }
        }
        return null;
    }

    private static native void bindNative(Class<?> peer, String nativeName, String signature, Class<?> base, String baseName);
}

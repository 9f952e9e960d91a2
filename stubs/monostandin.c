/*
 * Stand-in for the Mono runtime's native side (the runtime is a host that is not here).
 * mono.android.Runtime binds each n_... method of a Java peer to one slot of this library; the slot
 * calls the peer's Java super method non-virtually (what a managed override that only calls its base
 * does), or does nothing when there is none. Only the signature shapes the peers use are here:
 * ()V, (L)V, (LI)V and (L)L, where L is any object type.
 */
#include <jni.h>
#include <string.h>

#define SLOTS 8

typedef struct {
    jclass base;     /* global ref to the class that declares the super method, or NULL */
    jmethodID method;
} Slot;

enum { SHAPE_V, SHAPE_VL, SHAPE_VLI, SHAPE_LL, SHAPES };

static Slot slots[SHAPES][SLOTS];
static int used[SHAPES];

#define SLOT_FUNCS(i) \
    static void v_##i(JNIEnv *env, jobject self) { \
        Slot *s = &slots[SHAPE_V][i]; \
        if (s->base) (*env)->CallNonvirtualVoidMethod(env, self, s->base, s->method); } \
    static void vl_##i(JNIEnv *env, jobject self, jobject a) { \
        Slot *s = &slots[SHAPE_VL][i]; \
        if (s->base) (*env)->CallNonvirtualVoidMethod(env, self, s->base, s->method, a); } \
    static void vli_##i(JNIEnv *env, jobject self, jobject a, jint b) { \
        Slot *s = &slots[SHAPE_VLI][i]; \
        if (s->base) (*env)->CallNonvirtualVoidMethod(env, self, s->base, s->method, a, b); } \
    static jobject ll_##i(JNIEnv *env, jobject self, jobject a) { \
        Slot *s = &slots[SHAPE_LL][i]; \
        return s->base ? (*env)->CallNonvirtualObjectMethod(env, self, s->base, s->method, a) : NULL; }

SLOT_FUNCS(0) SLOT_FUNCS(1) SLOT_FUNCS(2) SLOT_FUNCS(3) SLOT_FUNCS(4) SLOT_FUNCS(5) SLOT_FUNCS(6) SLOT_FUNCS(7)

#define ROW(p) { p##_0, p##_1, p##_2, p##_3, p##_4, p##_5, p##_6, p##_7 }
static void *const funcs[SHAPES][SLOTS] = { ROW(v), ROW(vl), ROW(vli), ROW(ll) };

/* The shape of a JNI signature: each parameter an object or an int, the result void or an object. */
static int shape_of(const char *sig) {
    char params[8];
    int n = 0;
    const char *p = sig + 1;
    while (*p != ')' && n < 7) {
        if (*p == 'L') { params[n++] = 'L'; p = strchr(p, ';') + 1; }
        else if (*p == '[') { params[n++] = 'L'; while (*p == '[') p++; p = (*p == 'L') ? strchr(p, ';') + 1 : p + 1; }
        else params[n++] = *p++;
    }
    params[n] = 0;
    if (p[1] == 'V')
        return !strcmp(params, "") ? SHAPE_V : !strcmp(params, "L") ? SHAPE_VL : !strcmp(params, "LI") ? SHAPE_VLI : -1;
    return (p[1] == 'L' || p[1] == '[') && !strcmp(params, "L") ? SHAPE_LL : -1;
}

static void throw_error(JNIEnv *env, const char *message) {
    jclass error = (*env)->FindClass(env, "java/lang/UnsatisfiedLinkError");
    if (error) (*env)->ThrowNew(env, error, message);
}

JNIEXPORT void JNICALL
Java_mono_android_Runtime_bindNative(JNIEnv *env, jclass unused, jclass peer, jstring nativeName,
                                     jstring signature, jclass base, jstring baseName) {
    const char *name = (*env)->GetStringUTFChars(env, nativeName, NULL);
    const char *sig = (*env)->GetStringUTFChars(env, signature, NULL);
    int shape = shape_of(sig);
    if (shape < 0 || used[shape] == SLOTS) {
        throw_error(env, shape < 0 ? "signature shape not handled by the stand-in" : "no free slot in the stand-in");
    } else {
        Slot *s = &slots[shape][used[shape]];
        s->base = NULL;
        if (base) {
            const char *bname = (*env)->GetStringUTFChars(env, baseName, NULL);
            s->method = (*env)->GetMethodID(env, base, bname, sig);
            (*env)->ReleaseStringUTFChars(env, baseName, bname);
            if (s->method) s->base = (jclass) (*env)->NewGlobalRef(env, base);
        }
        if (!(*env)->ExceptionCheck(env)) {
            JNINativeMethod method = { (char *) name, (char *) sig, funcs[shape][used[shape]] };
            if ((*env)->RegisterNatives(env, peer, &method, 1) == 0) used[shape]++;
        }
    }
    (*env)->ReleaseStringUTFChars(env, signature, sig);
    (*env)->ReleaseStringUTFChars(env, nativeName, name);
}

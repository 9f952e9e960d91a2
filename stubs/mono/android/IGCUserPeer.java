/*
 * Declares the two reference-keeping methods a peer must implement.
 */
package mono.android;

/**
 * Stand-in for the Mono runtime's Java side (the runtime is a host that is not here): the interface
 * every Java peer implements so that the managed garbage collector can keep the peer's references.
 */
public interface IGCUserPeer {
    void monodroidAddReference(Object obj);

    void monodroidClearReferences();
}

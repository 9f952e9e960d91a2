/*
 * The resume-on-close flag chooses whether closing this handle also resumes its target.
 */
package com.ixvevio.core.framework;

/**
 * A handle that keeps an {@link ISuspendable} suspended until it is disposed or closed.
 */
public interface IUpdateSuspender extends IDisposable {
    boolean getResumeTargetOnClose();

    void setResumeTargetOnClose(boolean resumeTargetOnDispose);

    boolean isSuspended();
}

/*
 * Replacement for Twitter Kit, which no registry serves: only the members the app calls. The
 * Twitter API is reached through Retrofit at the base address tw__api_base_url, the backend
 * replacement in stubs/ on this machine; sign-in is not rebuilt.
 */
package com.twitter.sdk.android.core;

public class SessionManager<T> {
    private T activeSession;

    public T getActiveSession() {
        return activeSession;
    }

    /** Sign-in is not rebuilt: only a test sets a session. */
    public void setActiveSession(T session) {
        activeSession = session;
    }

    public void clearActiveSession() {
        activeSession = null;
    }
}

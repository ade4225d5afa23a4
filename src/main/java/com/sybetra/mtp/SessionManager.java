/*
 * Keeps the pool of server sessions in a ReplenishQueue and hands them out by fingerprint.
 * acquireSession() leases the first active, unexpired slot by marking it inactive, and
 * releaseSession() marks it active again. In between, a command looks the slot up by the returned
 * fingerprint. Each slot keeps two numbers. One is its counter, raised by closeSession() and read
 * by getNextCounter() for outgoing requests. The other is the last counter received from the
 * server, held in the slot's lastError field through getCounter() and setCounter(). Lookups for an
 * unknown id return null or 0, and updates for it do nothing.
 */
package com.sybetra.mtp;

import androidx.annotation.Nullable;

import java.util.List;

class SessionManager {
    private static final String TAG = "u9";

    private final ReplenishQueue sessions;
    
    public SessionManager() {
        sessions = new ReplenishQueue();
    }

    /**
     * A slot counts as valid when it is non-null and DateUtils.isNotExpired() accepts its
     * session's getExpiryTimestamp() value.
     */
    private boolean isSessionValid(ReplenishSlot session) {
        return session != null && DateUtils.isNotExpired(session.getSession().getExpiryTimestamp());
    }

    @Nullable
    private ReplenishSlot findSession(@Nullable String sessionId) {
        // An empty queue returns null without a lookup.
        if (!sessions.isEmpty()) {
            return sessions.findSession(sessionId);
        } else {
            return null;
        }
    }

    public synchronized void addSession(ReplenishSlot session) {
        session.getSession().getSessionFingerprint();

        sessions.addSession(session);
    }

    @Nullable
    public CmsDSessionData getSessionData(@Nullable String sessionId) {
        ReplenishSlot session = findSession(sessionId);

        if (session == null) {
            return null;
        }

        return session.getSession();
    }

    public void closeSession(@Nullable String sessionId) {
        // Raises the slot counter by one; BaseCommand calls this just before reading the next
        // counter.
        ReplenishSlot session = findSession(sessionId);
        if (session != null) {
            session.incrementCounter();
            session.getCounter();
        }
    }

    public synchronized void removeSession(String sessionId) {
        sessions.removeSessions(sessionId);
    }

    public void releaseSession(@Nullable String sessionId) {
        ReplenishSlot session = findSession(sessionId);

        if (session != null) {
            // Only reactivates the slot, with no expiry check; acquireSession() checks expiry when
            // it hands the slot out again.
            if (!session.isActive()) {
                session.setActive(true);
            }
        }
    }

    public synchronized boolean hasValidSession() {
        List<ReplenishSlot> sessionDataItems = sessions.getSessions();

        for (ReplenishSlot session : sessionDataItems) {
            // Only active, non-null and unexpired slots count.
            if (session == null || !session.isActive()) {
                continue;
            }

            if (isSessionValid(session)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Hands out the first active, unexpired slot and marks it inactive, so no other command gets
     * it until releaseSession() makes it active again.
     */
    @Nullable
    public synchronized String acquireSession() {
        List<ReplenishSlot> sessionDataItems = sessions.getSessions();

        for (ReplenishSlot session : sessionDataItems) {
            if (!session.isActive()) {
                continue;
            }

            if (isSessionValid(session)) {
                session.setActive(false);

                if (session.getSession() == null) {
                    MtpLogger.logWithCode(TAG, 501,
                            "Session data is null");

                    return null;
                } else {
                    // This fingerprint is the id later passed to getSessionData(), the counter
                    // methods and releaseSession().
                    return session.getSession().getSessionFingerprint();
                }

            }
        }

        return null;
    }

    public int getNextCounter(@Nullable String sessionId) {
        int count = 0;
        ReplenishSlot session = findSession(sessionId);

        if (session != null) {
            // The slot's outgoing counter, or 0 when no slot matches.
            count = session.getCounter();
        }

        return count;
    }

    public int getCounter(@Nullable String sessionId) {
        int count = 0;
        ReplenishSlot session = findSession(sessionId);

        if (session != null) {
            // The last counter accepted from the server. It is 0 for an unknown or new slot, so
            // the first reply must carry at least 1.
            count = session.getLastError();
        }

        return count;
    }

    public void setCounter(@Nullable String sessionId, int counter) {
        ReplenishSlot session = findSession(sessionId);

        if (session != null) {
            // Called after the reply counter passes BaseCommand's strictly-greater check.
            session.setLastError(counter);
        }
    }
}

/*
 * Holds ReplenishSlot entries in insertion order and matches them by session fingerprint; every
 * method synchronizes on the queue. A null session id acts as a wildcard: removeSessions(null)
 * clears all slots, and findSession(null) returns the first slot added.
 */
package com.sybetra.mtp;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

class ReplenishQueue {
    private final List<ReplenishSlot> sessions = new ArrayList<ReplenishSlot>();

    /**
     * Returns the backing list itself rather than a copy, so callers see and share the queue's
     * live contents.
     */
    public synchronized List<ReplenishSlot> getSessions() {
        this.sessions.size();

        return this.sessions;
    }

    public synchronized boolean isEmpty() {
        return this.sessions.isEmpty();
    }

    /**
     * Removes every slot whose fingerprint equals the id, not only the first.
     */
    public synchronized void removeSessions(String sessionId) {
        if (sessionId == null) {
            this.sessions.clear();
            return;
        }

        Iterator<ReplenishSlot> iterator = this.sessions.iterator();

        while (iterator.hasNext()) {
            ReplenishSlot replenishSlot = iterator.next();
            if (Objects.equals(replenishSlot.getSession().getSessionFingerprint(), sessionId)) {
                iterator.remove();
            }
        }
    }

    public synchronized void addSession(ReplenishSlot slot) {
        this.sessions.add(slot);
    }

    /**
     * With a null id this returns the first slot added, or null when the queue is empty. Otherwise
     * it returns the first slot whose fingerprint equals the id, or null if none matches.
     */
    @Nullable
    public synchronized ReplenishSlot findSession(@Nullable String sessionId) {
        if (sessionId == null) {
            if (!this.sessions.isEmpty()) {
                return this.sessions.get(0);
            }

            return null;
        }

        Iterator<ReplenishSlot> iterator = this.sessions.iterator();

        while (iterator.hasNext()) {
            ReplenishSlot replenishSlot = iterator.next();
            if (Objects.equals(replenishSlot.getSession().getSessionFingerprint(), sessionId)) {
                return replenishSlot;
            }
        }

        return null;
    }
}

/*
 * Tracks one replenish session with an active flag, a counter and the last error code. A new slot
 * starts active, with counter and last error at zero. The session and the active flag are read
 * under the slot's lock, while the counter and last error are plain fields with no
 * synchronization.
 */
package com.sybetra.mtp;

class ReplenishSlot {
    private CmsDSessionData session;
    private volatile boolean active;
    private int counter;
    private int lastError;

    public ReplenishSlot(CmsDSessionData session) {
        this.session = session;
        this.active = true;
        counter = 0;
        lastError = 0;
    }

    public int getLastError() {
        return lastError;
    }

    public int getCounter() {
        return counter;
    }

    public synchronized CmsDSessionData getSession() {
        return session;
    }

    public void incrementCounter() {
        counter++;
    }

    public synchronized boolean isActive() {
        return this.active;
    }

    public synchronized void setActive(boolean active) {
        this.active = active;
    }

    public void setLastError(int lastError) {
        this.lastError = lastError;
    }
}

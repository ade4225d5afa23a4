/*
 * Keeps the last transaction timestamp and a device-unlock-required flag in PreferencesManager.
 * markNewDeviceUnlock stores the current time with the flag set, and resetTransactionState stores
 * zero with the flag cleared.
 */
package com.sybetra.mtp;

class DeviceUnlockState {

    public static long getLastTransactionTimestamp() {
        return PreferencesManager.getInstance().getLong("LAST_TRANSACTION_TIMESTAMP");
    }

    public static boolean isNewDeviceUnlockMandatory() {
        return PreferencesManager.getInstance().getBooleanDefaultTrue("IS_NEW_DEVICE_UNLOCK_MANDATORY");
    }

    public static void resetTransactionState() {
        // The timestamp and the flag are written by two separate preference calls.
        setLastTransactionTimestamp(0L);
        setNewDeviceUnlockMandatory(false);
    }

    public static void markNewDeviceUnlock() {
        // Set timestamp to current time.
        setLastTransactionTimestamp(System.currentTimeMillis());
        setNewDeviceUnlockMandatory(true);
    }

    /**
     * Stored exactly as given; 0 is the value resetTransactionState writes.
     */
    public static void setLastTransactionTimestamp(long timestamp) {
        PreferencesManager.getInstance().putLong("LAST_TRANSACTION_TIMESTAMP", timestamp);
    }

    public static void setNewDeviceUnlockMandatory(boolean setNewDeviceUnlockMandatory) {
        PreferencesManager.getInstance().putBoolean("IS_NEW_DEVICE_UNLOCK_MANDATORY", setNewDeviceUnlockMandatory);
    }
}

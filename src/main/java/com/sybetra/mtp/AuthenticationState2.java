/*
 * Static helpers read and write authentication markers in the PreferencesManager singleton: the
 * last authentication time, a transaction counter kept under TRANSACTIONS_SINCE_AUTH, and a flag
 * for authentication while the device was locked. Freshness checks use a fixed 60-second window
 * through DateUtils2.isTimestampRecent.
 */
package com.sybetra.mtp;

/**
 * Static authentication state kept in PreferencesManager. The value -1 in LAST_AUTH_TIME means no
 * authentication is recorded.
 */
class AuthenticationState2 {

    public static int getAuthValiditySeconds() {
        return 60;
    }

    public static boolean wasAuthenticatedWhenLocked() {
        return PreferencesManager.getInstance().getBoolean("AUTHENTICATED_WHEN_DEVICE_WAS_LOCKED");
    }

    public static long getLastAuthTime() {
        return PreferencesManager.getInstance().getLongOrDefault("LAST_AUTH_TIME", -1L);
    }

    public static void setLastAuthTime(long timestamp) {
        PreferencesManager.getInstance().putLong("LAST_AUTH_TIME", timestamp);
    }

    /**
     * Recent needs a recorded time and a DateUtils2 judgement of within 60 seconds; the -1 test
     * comes first, so a cleared time is never passed on.
     */
    public static boolean isAuthRecent() {
        long authTime = getLastAuthTime();
        long currentTime = System.currentTimeMillis();
        return authTime > -1 && DateUtils2.isTimestampRecent(authTime, 60);
    }

    /**
     * Open only when the last transaction timestamp from DeviceUnlockState is older than 60
     * seconds and DeviceUnlockState reports that a new device unlock is mandatory.
     */
    public static boolean isAuthWindowOpen() {
        long lastTransactionTime = DeviceUnlockState.getLastTransactionTimestamp();
        boolean isReauthRequired = DeviceUnlockState.isNewDeviceUnlockMandatory();
        return !DateUtils2.isTimestampRecent(lastTransactionTime, 60) && isReauthRequired;
    }

    public static void clearLastAuthTime() {
        setLastAuthTime(-1);
    }

    public static void resetTransactionCount() {
        PreferencesManager.getInstance().putInt("TRANSACTIONS_SINCE_AUTH", 0);
    }

    public static void clearTransactionCount() {
        // Adds one to TRANSACTIONS_SINCE_AUTH through PreferencesManager.increment.
        PreferencesManager.getInstance().increment("TRANSACTIONS_SINCE_AUTH");
    }

    public static boolean hasNoTransactionsSinceAuth() {
        int transactionCount = PreferencesManager.getInstance().getInt("TRANSACTIONS_SINCE_AUTH");
        // True only for a count of exactly 0, the value resetTransactionCount writes.
        return transactionCount > -1 && transactionCount < 1;
    }

    /**
     * Clears the time to -1 and sets the counter to 0 before clearAuthMarkers runs.
     */
    public static void resetAuthState() {
        clearLastAuthTime();
        resetTransactionCount();
        clearAuthMarkers();
    }

    public static void clearAuthMarkers() {
    }
}

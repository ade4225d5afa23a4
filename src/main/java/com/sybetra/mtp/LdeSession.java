/*
 * Keeps one WalletSessionData record in persistence under RecordType.ENVIRONMENT_CONT and offers
 * typed reads and updates of it. initialize must write the record first, because every read and
 * update goes through requireLde, which throws MeaInternalException while no record exists.
 * Updates read the record, change it and write the whole record back.
 */
package com.sybetra.mtp;

class LdeSession extends StorableEntry {

    public LdeSession(PersistenceProvider persistenceProvider) {
        super(persistenceProvider, RecordType.ENVIRONMENT_CONT);
    }

    public void updateSettings(ByteData randomSeedData, String saltString) throws MeaInternalException {
        WalletSessionData settings = requireLde();

        // The salt string is kept in the record's remote-URL slot, which getLdeSalt reads back.
        settings.withRemoteUrl(saltString);
        settings.withWalletSessionId(randomSeedData);
        saveLde(settings);
    }

    @Override
    public String getDeviceFingerprint() throws MeaInternalException {
        return requireLde().getDeviceFgp();
    }

    public void initialize() throws MeaInternalException {
        final ByteData seedBuffer = ByteUtils.allocateSecureBuffer(16);
        String saltParam = ByteUtils.toHexString(seedBuffer.getData());

        // Uses the superclass fingerprint, because this class's override reads the record and
        // would throw before one is saved.
        String deviceFgp = super.getDeviceFingerprint();

        WalletSessionData data = new WalletSessionData(saltParam, deviceFgp, 2);

        saveLde(data);
    }

    public String getLdeToken() throws MeaInternalException {
        return requireLde().getPaymentAppInstanceId();
    }

    public String getLdeSalt() throws MeaInternalException {
        return requireLde().getRemoteUrl();
    }

    public ByteData getLdeStatus() throws MeaInternalException {
        return requireLde().getWalletSessionId();
    }

    public int getLdeCounter() throws MeaInternalException {
        return requireLde().getSessionRequestCounter();
    }

    public boolean isInitialized() {
        // Does not call requireLde, so it cannot fail with the not-initialized error.
        return isContinuousEnvironment();
    }

    public void applyState(int newCounter) throws MeaInternalException {
        WalletSessionData lde = requireLde();
        saveLde(lde.withSessionRequestCounter(newCounter));
    }

    private WalletSessionData requireLde() throws MeaInternalException {
        final WalletSessionData record = (WalletSessionData) super.readEntry();
        if (record == null) {
            throw new MeaInternalException("LDE is not initialized");
        }

        return record;
    }

    private void saveLde(WalletSessionData data) throws MeaInternalException {
        super.writeEntry(data);
    }
}

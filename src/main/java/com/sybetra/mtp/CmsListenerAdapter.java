package com.sybetra.mtp;

/**
 * Base adapter in which every event callback is a no-op, so subclasses override only the events
 * they need. Listener registration is forwarded to the delegate.
 */
abstract class CmsListenerAdapter implements CmsDCallback {

    private CmsDCallback delegate;

    /**
     * The delegate must not be null before addListener, removeListener, attachToDelegate or
     * detachFromDelegate is called.
     */
    public CmsListenerAdapter(final CmsDCallback callback) {
        this.delegate = callback;
    }

    @Override
    public void onSessionRequestSuccess() {
        // Left implementation empty
    }

    @Override
    public void onWalletPinSetSuccess() {
        // Left implementation empty
    }

    @Override
    public void onWalletPinResetSuccess() {
        // Left implementation empty
    }

    @Override
    public void onWalletPinChangeSuccess() {
        // Left implementation empty
    }

    @Override
    public void onCardProvisionSuccess(String s) {
        // Left implementation empty
    }

    @Override
    public void onCardPinChangeStarted(String s, String s1) {
        // Left implementation empty
    }

    @Override
    public void onSessionRequestFailure(CmsDErrorCode cmsDErrorCode, String s, Exception e) {
        // Left implementation empty
    }

    @Override
    public void onCardPinSetSuccess(String s) {
        // Left implementation empty
    }

    @Override
    public void onCardDeleteSuccess(String s) {
        // Left implementation empty
    }

    @Override
    public void onCardPinChangeSuccess(String s) {
        // Left implementation empty
    }

    @Override
    public void onCardPinResetSuccess(String s) {
        // Left implementation empty
    }

    @Override
    public void onWalletPinChangeStarted(String s) {
        // Left implementation empty
    }

    @Override
    public void onCardDeleteFailed(String s, CmsDErrorCode cmsDErrorCode, String s1, Exception e) {
        // Left implementation empty
    }

    @Override
    public void onWalletPinSetFailed(int i, CmsDErrorCode cmsDErrorCode, String s, Exception e) {
        // Left implementation empty
    }

    @Override
    public void onCardProvisionFailed(String s, CmsDErrorCode cmsDErrorCode, String s1, Exception e) {
        // Left implementation empty
    }

    @Override
    public void onCardPinSetFailed(String s, int i, CmsDErrorCode cmsDErrorCode, String s1, Exception e) {
        // Left implementation empty
    }

    @Override
    public void onWalletPinChangeFailed(int i, CmsDErrorCode cmsDErrorCode, String s, Exception e) {
        // Left implementation empty
    }

    @Override
    public void onPaymentTokensReplenishSuccess(String s, int i) {
        // Left implementation empty
    }

    @Override
    public void onPaymentTokensReplenishFailed(String s, CmsDErrorCode cmsDErrorCode, String s1, Exception e) {
        // Left implementation empty
    }

    @Override
    public void onCardPinChangeFailed(String s, int i, CmsDErrorCode cmsDErrorCode, String s1, Exception e) {
        // Left implementation empty
    }

    @Override
    public void addListener(CmsDCallback cmsDCallback) {
        // Passes the given callback through unchanged, as removeListener does.
        delegate.addListener(cmsDCallback);
    }

    @Override
    public void removeListener(CmsDCallback cmsDCallback) {
        delegate.removeListener(cmsDCallback);
    }

    /**
     * Registers this adapter itself with the delegate. Pair it with detachFromDelegate, or the
     * delegate keeps a reference to this adapter.
     */
    public void attachToDelegate() {
        addListener(this);
    }

    public void detachFromDelegate() {
        removeListener(this);
    }
}

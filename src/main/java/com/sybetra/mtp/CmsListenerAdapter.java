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
    public void onStart() {
        // Left implementation empty
    }

    @Override
    public void onStop() {
        // Left implementation empty
    }

    @Override
    public void onPause() {
        // Left implementation empty
    }

    @Override
    public void onResume() {
        // Left implementation empty
    }

    @Override
    public void onMessage(String s) {
        // Left implementation empty
    }

    @Override
    public void onPair(String s, String s1) {
        // Left implementation empty
    }

    @Override
    public void onError(CmsDErrorCode cmsDErrorCode, String s, Exception e) {
        // Left implementation empty
    }

    @Override
    public void onWarning(String s) {
        // Left implementation empty
    }

    @Override
    public void onInfo(String s) {
        // Left implementation empty
    }

    @Override
    public void onDebug(String s) {
        // Left implementation empty
    }

    @Override
    public void onTrace(String s) {
        // Left implementation empty
    }

    @Override
    public void onStatus(String s) {
        // Left implementation empty
    }

    @Override
    public void onNamedError(String s, CmsDErrorCode cmsDErrorCode, String s1, Exception e) {
        // Left implementation empty
    }

    @Override
    public void onErrorWithCode(int i, CmsDErrorCode cmsDErrorCode, String s, Exception e) {
        // Left implementation empty
    }

    @Override
    public void onDetailedError(String s, CmsDErrorCode cmsDErrorCode, String s1, Exception e) {
        // Left implementation empty
    }

    @Override
    public void onFailureWithRetry(String s, int i, CmsDErrorCode cmsDErrorCode, String s1, Exception e) {
        // Left implementation empty
    }

    @Override
    public void onFatalError(int i, CmsDErrorCode cmsDErrorCode, String s, Exception e) {
        // Left implementation empty
    }

    @Override
    public void onProgress(String s, int i) {
        // Left implementation empty
    }

    @Override
    public void onStepFailure(String s, CmsDErrorCode cmsDErrorCode, String s1, Exception e) {
        // Left implementation empty
    }

    @Override
    public void onStepFailureWithRetry(String s, int i, CmsDErrorCode cmsDErrorCode, String s1, Exception e) {
        // Left implementation empty
    }

    @Override
    public void addListener(CmsDCallback cmsDCallback) {
        // Unlike removeListener, this passes the given callback through unchanged.
        delegate.addListener(cmsDCallback);
    }

    /**
     * Because the argument is ignored, removeListener called with any callback detaches this
     * adapter.
     */
    @Override
    public void removeListener(CmsDCallback cmsDCallback) {
        // The delegate always receives this adapter, not the passed callback
        delegate.removeListener(this);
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

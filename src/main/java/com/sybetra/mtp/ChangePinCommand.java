/*
 * Extends the set-PIN command with a step that runs before the inherited execution. It loads the
 * mobile keyset, derives key material from the transport key, stores the result on the request as
 * the current mobile PIN, notifies the callback once, and then calls SetPinCommand.execute. A
 * missing keyset or a MeaCryptoException ends the command with REMOVE_FROM_QUEUE. Equality and
 * hashing compare sessionId2 without regard to case, and results and failures take the
 * session-aware callback path only when sessionId2 is set.
 */
package com.sybetra.mtp;

import androidx.annotation.Nullable;

import java.util.Locale;

import com.google.gson.Gson;

class ChangePinCommand extends SetPinCommand {
    /**
     * Set after the first notification, so running execute again on the same instance does not
     * notify the callback a second time.
     */
    private boolean pinChangeSent = false;

    public ChangePinCommand(final String id,
                            final HttpRequestSender request,
                            final CryptoService cryptoService,
                            final SessionManager sessionManager,
                            final CommandExecutor commandExecutor,
                            final TransactionListener transactionListener,
                            final CommandListener callback,
                            @Nullable final String sessionId,
                            final CardKind cardKind,
                            final Clock clock) {

        super(id, request, cryptoService, sessionManager, commandExecutor, transactionListener, callback, sessionId, cardKind, clock);
    }

    @Override
    public void execute(final Gson credentialsVisitor) {
        try {
            setState(CommandState.EXECUTING);

            final KeysetRecord mobileKeys = managementService.getManagementConfig().getKeysetRecord();
            // Without a keyset there is no transport key to derive from, so the command is removed
            // from the queue instead of being kept.
            if (mobileKeys == null) {
                onFailure(CommandFailureAction.REMOVE_FROM_QUEUE, CmsDErrorCode.MOBILE_KEYS_MISSING,
                        "Failed to execute change PIN command", null);
                return;
            }

            final ByteData encryptionKey = mobileKeys.getKeySet().getTransportKey();

            // Uses keyProvider and the first element of cryptoProvider. The derived bytes replace
            // the request's current mobile PIN before the inherited execution starts.
            final ByteArrayHolder ecdhData = cryptoService.deriveSessionKey(encryptionKey, keyProvider, cryptoProvider.getFirst());
            request.setCurrentMobilePin(ByteData.wrap(ecdhData.getData()));

            if (!pinChangeSent) {
                if (sessionId2 != null) {
                    callback.notifyEvent(sessionId2, requestId);
                } else {
                    callback.notifyInfo(requestId);
                }
                pinChangeSent = true;
            }

            // Runs only after the PIN field has been set. A MeaCryptoException raised here or
            // during derivation is reported as SDK_CRYPTO_OPERATION_FAILED.
            super.execute(credentialsVisitor);
        } catch (final MeaCryptoException meaCryptoException) {
            onFailure(CommandFailureAction.REMOVE_FROM_QUEUE, CmsDErrorCode.SDK_CRYPTO_OPERATION_FAILED,
                    "Failed to execute change PIN command.", meaCryptoException);
        }
    }

    @Override
    public boolean equals(final Object object) {
        if (object == this) {
            return true;
        }
        if (object instanceof ChangePinCommand) {
            final ChangePinCommand changePinCommand = (ChangePinCommand) object;
            // Returns true only when the other command's sessionId2 is non-null and matches this
            // one ignoring case, so "ABC" equals "abc". If both ids are null, the result is false
            // unless it is the same instance.
            if (changePinCommand.sessionId2 != null) {
                return changePinCommand.sessionId2.equalsIgnoreCase(sessionId2);
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Lowercases with Locale.ROOT so that ids equal under equals hash alike; for example,
        // "ABC" and "abc" give the same hash. A null id hashes to 0.
        return sessionId2 == null ? 0 : sessionId2.toLowerCase(Locale.ROOT).hashCode();
    }

    @Override
    public void reportResult() {
        if (sessionId2 == null) {
            callback.notifyUpdate(this, getId());
        } else {
            callback.notifyProgress(this, sessionId2, getId());
        }
    }

    @Override
    public void notifyFailure(final int commandAction, final CmsDErrorCode cmsDErrorCode, String errorMessage, Exception exception) {
        if (cmsDErrorCode.equals(CmsDErrorCode.COMMAND_CANCELED)) {
            // Only cancellation changes the text; for example, "timeout" becomes "Change Pin
            // request is cancelled or timeout". Other codes pass the message through unchanged.
            errorMessage = "Change Pin request is cancelled or " + errorMessage;
        }
        if (sessionId2 != null) {
            callback.notifyEvent(sessionId2, commandAction, this, cmsDErrorCode, errorMessage, exception);
        } else {
            callback.notifyEvent(commandAction, this, cmsDErrorCode, errorMessage, exception);
        }
    }
}

/*
 * Converts exceptions into MeaError values tagged with a remote response id and a card id. Every
 * public entry point goes through mapError, which logs the exception and picks a mapping by type.
 * Crypto exceptions get codes from their root-detection reason or native error codes, and the
 * SDK's checked exceptions are wrapped as they are. IllegalArgumentException and
 * IllegalStateException get fixed codes, CmsDException is passed to ErrorMapper, and anything else
 * becomes 501. Several crypto outcomes also clear legacy storage as a side effect.
 */
package com.sybetra.mtp;

import androidx.annotation.Nullable;

class ErrorMapper2 {

    private static final String TAG = "h3";

    public ErrorMapper2() {
    }

    public static MeaError toMeaError(Exception e) {
        // Empty strings stand in for both the response id and the card id.
        return mapError(e, "", "");
    }

    private static MeaError mapError(Exception e, String remoteResponseId, @Nullable String cardId) {
        // The instanceof tests run in order and the first match wins. A type that matches none of
        // them falls through to 501 with its message.
        MtpLogger.logException(TAG, e);

        if (e instanceof MeaCryptoException) {
            return mapCryptoException((MeaCryptoException) e, remoteResponseId, cardId);
        } else if (e instanceof InvalidInputException ||
                e instanceof MeaCardException ||
                e instanceof NotInitializedException ||
                e instanceof NotRegisteredException ||
                e instanceof ConfigurationException ||
                e instanceof ResponseDataException ||
                e instanceof MeaInternalException ||
                e instanceof DebuggerAttachedException) {
            // The cast requires every listed type to be a MeaCheckedException; a listed type that
            // is not would throw ClassCastException here.
            return new SdkError((MeaCheckedException) e).setRemoteResponseId(remoteResponseId).setCardId(cardId);
        } else if (e instanceof IllegalArgumentException) {
            return new SdkError(505, e.getMessage()).setRemoteResponseId(remoteResponseId).setCardId(cardId);
        } else if (e instanceof IllegalStateException) {
            return new SdkError(501, e.getMessage()).setRemoteResponseId(remoteResponseId).setCardId(cardId);
        } else if (e instanceof CmsDException) {
            CmsDException cmsDException = (CmsDException) e;
            return ErrorMapper.toMeaError(cmsDException.getErrorCode(), cmsDException.getMessage(),
                    remoteResponseId, cardId);
        }

        return new SdkError(501, e.getMessage()).setRemoteResponseId(remoteResponseId).setCardId(cardId);
    }

    public static MeaError toMeaError(Exception e, String remoteResponseId) {
        return mapError(e, remoteResponseId, "");
    }

    public static MeaError toMeaError(Exception e,
                                      String remoteResponseId,
                                      @Nullable String cardId) {
        return mapError(e, remoteResponseId, cardId);
    }

    public static void reportError(Exception e, @Nullable MeaCoreListener coreListener) {
        // The error is mapped with empty ids. With a null listener it is only logged, by mapError.
        MeaError error = mapError(e, "", "");

        if (coreListener != null) {
            coreListener.onFailure(error);
        }
    }

    private static SdkError mapCryptoException(MeaCryptoException e, String remoteResponseId, @Nullable String cardId) {
        int errorCode;

        // Root detection comes before native codes: a rooted-device exception gets a 2000-range
        // code from its reason whatever other codes it lists. For example, R_ROOT_SU gives 2007,
        // and a reason not listed gives 2001.
        if (e.isRootedDeviceDetected()) {
            switch (e.getRootedReasonErrorCode()) {
                case R_ROOT_BBOX:
                    errorCode = 2002;
                    break;
                case R_ROOT_BIN:
                    errorCode = 2003;
                    break;
                case R_ROOT_CLOAK_APPS:
                    errorCode = 2004;
                    break;
                case R_ROOT_DANG_APPS:
                    errorCode = 2005;
                    break;
                case R_ROOT_MGM_APPS:
                    errorCode = 2006;
                    break;
                case R_ROOT_SU:
                    errorCode = 2007;
                    break;
                case R_ROOT_DANG_PROPS:
                    errorCode = 2008;
                    break;
                case R_ROOT_TEST_KEYS:
                    errorCode = 2009;
                    break;
                case R_ROOT_MEMORY:
                    errorCode = 2011;
                    break;
                case R_ROOT_PROC:
                    errorCode = 2012;
                    break;
                case R_ROOT_STRINGS:
                    errorCode = 2013;
                    break;
                case R_ROOT_FILES:
                    errorCode = 2014;
                    break;
                case R_ROOT_CONNECTION:
                    errorCode = 2015;
                    break;
                case R_ROOT_STACKTRACE:
                    errorCode = 2016;
                    break;
                case R_ROOT_DEBUGGABLE:
                    errorCode = 2017;
                    break;
                case R_ROOT_BOOTLOADER:
                    errorCode = 2018;
                    break;
                default:
                    errorCode = 2001;
                    break;
            }

            // Legacy storage is cleared before the error is returned, so every rooted-device
            // result also wipes that data.
            clearLegacyStorage();

            return new SdkError(errorCode).setRemoteResponseId(remoteResponseId).setCardId(cardId);
        }

        // The groups are checked in order: decrypt, crypto or MAC mismatch gives 303, not-migrated
        // gives 304, and a fingerprint change gives 306. When several are present the first group
        // decides, so R_MAC_MISMATCH together with R_NOT_MIGRATED gives 303. Any other crypto
        // error gives 301 with its message and leaves storage alone.
        if (e.getErrorCodes().contains(MeaCryptoException.NativeErrorCode.R_LDE_DECRYPT) ||
                e.getErrorCodes().contains(MeaCryptoException.NativeErrorCode.R_LDE_CRYPTO) ||
                e.getErrorCodes().contains(MeaCryptoException.NativeErrorCode.R_MAC_MISMATCH)) {
            clearLegacyStorage();

            return new SdkError(303).setRemoteResponseId(remoteResponseId).setCardId(cardId);
        } else if (e.getErrorCodes().contains(MeaCryptoException.NativeErrorCode.R_NOT_MIGRATED)) {
            clearLegacyStorage();

            return new SdkError(304).setRemoteResponseId(remoteResponseId).setCardId(cardId);
        } else if (e.getErrorCodes().contains(MeaCryptoException.NativeErrorCode.R_FINGERPRINT_CHANGED) ||
                e.getErrorCodes().contains(MeaCryptoException.NativeErrorCode.R_CALC_FINGERPRINT)) {
            clearLegacyStorage();

            return new SdkError(306).setRemoteResponseId(remoteResponseId).setCardId(cardId);
        }

        return new SdkError(301, e.getMessage()).setRemoteResponseId(remoteResponseId).setCardId(cardId);
    }

    private static void clearLegacyStorage() {
        // Clears the LDE storage first, then the preference cache.
        LegacyDataCleaner.clearLdeStorage();
        LegacyDataCleaner.clearPreferenceCache();
    }
}

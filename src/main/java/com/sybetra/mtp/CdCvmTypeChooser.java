/*
 * Picks the cardholder verification type (CD CVM type) from four inputs: the issuer's bit-flag
 * config, the card CVM model, the fallback permissions and the device API level. It stores the
 * choice under the "CDCVM_TYPE" preference key. chooseCdCvmType() either reads the stored choice
 * or resolves a new one, storing it on success and clearing it on failure. getCvmMethod(),
 * isBiometric(), isDeviceUnlock(), isFingerprintFragment() and createCdCvmStatusProvider() read
 * that stored value, so they reflect the last stored choice rather than the constructor arguments.
 */
package com.sybetra.mtp;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

class CdCvmTypeChooser {
    private static final String TAG = "v0";

    /**
     * Bit flags: 1 is mobile PIN card, 2 is mobile PIN wallet, 4 is device unlock and 8 is
     * fingerprint. Each supports* method tests one bit.
     */
    private byte cdCvmConfig;
    private String cvmModel;
    /**
     * Gates mobile PIN when PIN is reached as a fallback. fallbackToDeviceUnlockAllowed, filled
     * from the constructor's fallbackToTouchIdAllowed argument, gates device unlock the same way.
     */
    private boolean fallbackToPinAllowed;
    private boolean fallbackToDeviceUnlockAllowed;
    private boolean fallbackToFingerprintAllowed;
    /**
     * Compared with Build.VERSION_CODES.M (23) to decide whether fingerprint and device unlock are
     * available.
     */
    private int deviceApiLevel;
    @NonNull
    private final Context context;

    public CdCvmTypeChooser(@NonNull Context context, int deviceApiLevel, byte cdCvmConfig, String cvmModel, boolean fallbackToPinAllowed,
                            boolean fallbackToTouchIdAllowed, boolean fallbackToFingerprintAllowed) {

        this.context = context;
        this.deviceApiLevel = deviceApiLevel;
        this.cdCvmConfig = cdCvmConfig;
        this.cvmModel = cvmModel;
        this.fallbackToPinAllowed = fallbackToPinAllowed;
        this.fallbackToDeviceUnlockAllowed = fallbackToTouchIdAllowed;
        this.fallbackToFingerprintAllowed = fallbackToFingerprintAllowed;
    }

    private void clearCdCvmType() {
        PreferencesManager.getInstance().remove("CDCVM_TYPE");
    }

    /**
     * With reselect true, nothing is resolved or stored: the stored type is wrapped as is, and a
     * missing value gives a result whose isSuccess() is false. Otherwise a fresh resolution
     * overwrites the stored value, and a failed one erases any earlier choice.
     */
    public ChooseCdCvmTypeResult chooseCdCvmType(boolean reselect) {
        if (reselect) {
            return new ChooseCdCvmTypeResult(getCdCvmType());
        } else {
            ChooseCdCvmTypeResult result = resolveCdCvmType();
            if (result.isSuccess()) {
                result.getCdCvmType();
                storeCdCvmType(result.getCdCvmType());
                return result;
            } else {
                clearCdCvmType();
                return result;
            }
        }
    }

    public CardCvmModel getCdCvmModel() {
        // Compares cvmModel with the enum string forms. Any other value maps to CDCVM_ALWAYS, and
        // a null cvmModel throws NullPointerException.
        if (cvmModel.equals(CardCvmModel.FLEXIBLE_CDCVM.toString())) {
            return CardCvmModel.FLEXIBLE_CDCVM;
        } else if (cvmModel.equals(CardCvmModel.CARD_LIKE.toString())) {
            return CardCvmModel.CARD_LIKE;
        } else {
            return CardCvmModel.CDCVM_ALWAYS;
        }
    }

    @Nullable
    public CdCvmType getCdCvmType() {
        // Reads back the name written by storeCdCvmType(); callers such as getCvmMethod() log and
        // return null when this is null.
        return CdCvmType.toCdCvmType(PreferencesManager.getInstance().getString("CDCVM_TYPE"));
    }

    @NonNull
    public Context getContext() {
        return context;
    }

    @Nullable
    public CvmMethod getCvmMethod() {
        CdCvmType cdCvmType = getCdCvmType();
        if (cdCvmType == null) {
            MtpLogger.logWithCode(TAG, 501, "getCvmMethod(cdCvmType = null) CvmMethod not selected. isCardLike = %b",
                    isCardLike());
            return null;
        }

        // The two PIN types map to separate methods, while device unlock, fingerprint and NO_CDCVM
        // all map to LOCAL_CVM.
        switch (cdCvmType) {
            case MOBILE_PIN_CARD: return CvmMethod.MOBILE_PIN;
            case MOBILE_PIN_WALLET: return CvmMethod.WALLET_PIN;
            case DEVICE_UNLOCK:
            case FINGERPRINT_FRAGMENT:
            case NO_CDCVM: return CvmMethod.LOCAL_CVM;
        }

        return null;
    }

    @TargetApi(Build.VERSION_CODES.M)
    public boolean hasFingerprintSupport() {
        // Needs both API level 23 or higher and a positive DeviceCapabilities check.
        if (isApiLevelSupported() && DeviceCapabilities.isFingerprintSupported(context)) {
            return true;
        }

        return false;
    }

    public boolean isApiLevelSupported() {
        if (deviceApiLevel >= Build.VERSION_CODES.M) {
            return true;
        }

        return false;
    }

    public boolean isBiometric() {
        CdCvmType cdCvmType = getCdCvmType();

        if (CdCvmType.DEVICE_UNLOCK.equals(cdCvmType)
                || CdCvmType.FINGERPRINT_FRAGMENT.equals(cdCvmType)) {
            return true;

        } else {
            return false;
        }
    }

    public boolean isCardLike() {
        if (CardCvmModel.CARD_LIKE.equals(getCdCvmModel())) {
            return true;
        } else {
            return false;
        }
    }

    public boolean isDeviceUnlock() {
        if (CdCvmType.DEVICE_UNLOCK.equals(getCdCvmType())) {
            return true;
        } else {
            return false;
        }
    }

    public boolean isDeviceUnlockAvailable() {
        return isApiLevelSupported();
    }

    public boolean isFallbackAllowed() {
        // Requires both the PIN and the device-unlock fallbacks; the fingerprint flag plays no
        // part here.
        if (this.fallbackToPinAllowed && this.fallbackToDeviceUnlockAllowed) {
            return true;
        } else {
            return false;
        }
    }

    public boolean isFingerprintFragment() {
        if (CdCvmType.FINGERPRINT_FRAGMENT.equals(getCdCvmType())) {
            return true;
        } else {
            return false;
        }
    }

    public boolean supportsDeviceUnlock() {
        if ((cdCvmConfig & 4) != 0) {
            return true;
        } else {
            return false;
        }
    }

    public boolean supportsFingerprint() {
        if ((cdCvmConfig & 8) != 0) {
            return true;
        } else {
            return false;
        }
    }

    public boolean supportsMobilePinCard() {
        if ((cdCvmConfig & 1) != 0) {
            return true;
        } else {
            return false;
        }
    }

    public boolean supportsMobilePinWallet() {
        if ((cdCvmConfig & 2) != 0) {
            return true;
        } else {
            return false;
        }
    }

    private ChooseCdCvmTypeResult selectDeviceUnlockFallback(boolean fallback) {
        // If device unlock cannot be used, mobile PIN is tried as a fallback even when device
        // unlock was the primary choice, so fallbackToPinAllowed decides at that point.
        if (fallback && !fallbackToDeviceUnlockAllowed) {
            return new ChooseCdCvmTypeResult(new SdkError(901,
                    "Fallback to device unlock not allowed by issuer CD CVM configuration settings."));

        } else if (supportsDeviceUnlock() && isDeviceUnlockAvailable()) {
            return new ChooseCdCvmTypeResult(CdCvmType.DEVICE_UNLOCK);

        } else {
            return selectMobilePinFallback(true);
        }
    }

    /**
     * Chooses MOBILE_PIN_WALLET or MOBILE_PIN_CARD depending on the CD CVM configuration, otherwise returns an error.
     *
     * @param fallback Whether mobile PIN is chosen as a fallback from another CD CVM type.
     * @return Result containing either cdCvmType or error, never both.
     */
    private ChooseCdCvmTypeResult selectMobilePinFallback(boolean fallback) {
        // As a fallback, mobile PIN is gated by fallbackToPinAllowed. The wallet PIN wins
        // when both PIN bits are set.
        if (fallback && !fallbackToPinAllowed) {
            return new ChooseCdCvmTypeResult(new SdkError(901,
                    "Fallback to mobile PIN not allowed by issuer CD CVM configuration settings."));

        } else if (supportsMobilePinWallet()) {
            return new ChooseCdCvmTypeResult(CdCvmType.MOBILE_PIN_WALLET);

        } else if (supportsMobilePinCard()) {
            return new ChooseCdCvmTypeResult(CdCvmType.MOBILE_PIN_CARD);

        } else {
            return new ChooseCdCvmTypeResult(new SdkError(901,
                    "Device does not support any of issuer CD CVM configuration settings."));
        }
    }

    @Nullable
    public BaseTransactionHandler createCdCvmStatusProvider(CvmAuthenticator cvmAuthenticator) {
        // Card-like cards get NullCardEngine before the stored type is read.
        if (isCardLike()) {
            return new NullCardEngine();
        }

        CdCvmType cdCvmType = getCdCvmType();
        if (cdCvmType == null) {
            MtpLogger.logWithCode(TAG, 501,
                    "CdCvm type is null trying to get CdCvm status provider.");
            return null;
        }

        // NO_CDCVM has no case here, so it falls into the default branch, which logs and returns
        // null.
        switch (cdCvmType) {
            case MOBILE_PIN_WALLET: return new MobilePinWalletVerifier();
            case MOBILE_PIN_CARD: return new CdcvmCardVerifier();
            case FINGERPRINT_FRAGMENT:
            case DEVICE_UNLOCK: return new CdCvmValidator(cvmAuthenticator, cdCvmType);
            default:
                MtpLogger.logWithCode(TAG, 501,
                        "Unknown CdCvm type trying to get CdCvm status provider.");
        }

        return null;
    }

    private ChooseCdCvmTypeResult resolveCdCvmType() {
        ChooseCdCvmTypeResult result;

        // Resolution order: card-like, then the fingerprint bit, then the device-unlock bit, then
        // the PIN bits. Example: config 0x0A (fingerprint plus wallet PIN) on API 22. Fingerprint
        // is unavailable, so device unlock is tried as a fallback. That gives error 901 unless
        // fallbackToDeviceUnlockAllowed is set. If it is set, bit 4 is clear, so PIN is tried as a
        // fallback and yields MOBILE_PIN_WALLET when fallbackToPinAllowed is set.
        if(isCardLike()) {
            result = new ChooseCdCvmTypeResult(CdCvmType.NO_CDCVM);

        } else if (supportsFingerprint()) {
            if (hasFingerprintSupport()) {
                result = new ChooseCdCvmTypeResult(CdCvmType.FINGERPRINT_FRAGMENT);
            } else {
                result = selectDeviceUnlockFallback(true);
            }

        } else if (supportsDeviceUnlock()) {
            result = selectDeviceUnlockFallback(false);

        } else {
            result = selectMobilePinFallback(false);
        }

        return result;
    }

    private void storeCdCvmType(CdCvmType cdCvmType) {
        // Stores the enum name(), which getCdCvmType() reads back.
        PreferencesManager.getInstance().putString("CDCVM_TYPE", cdCvmType.name());
    }

    /**
     * Carries either a type or an error, set by one of its two constructors. As a non-static inner
     * class, it needs an enclosing CdCvmTypeChooser instance.
     */
    public class ChooseCdCvmTypeResult {
        private CdCvmType cdCvmType;
        private MeaError error;

        public ChooseCdCvmTypeResult(CdCvmType cdCvmType) {
            this.cdCvmType = cdCvmType;
        }

        public ChooseCdCvmTypeResult(MeaError error) {
            this.error = error;
        }

        public CdCvmType getCdCvmType() {
            return cdCvmType;
        }

        public MeaError getError() {
            return error;
        }

        public boolean isSuccess() {
            // A result built with a null type is not a success, even without an error.
            return error == null && cdCvmType != null;
        }

        @Override
        @NonNull
        public String toString() {
            return String.format("ChooseCdCvmTypeResult[\ncdCvmType: %s\nerror: %s\n]", cdCvmType, error);
        }
    }

}

/*
 * Static checks against Android system services for device features and state: NFC and host card
 * emulation, secure NFC, fingerprint readiness, lock screen, screen, network, debugger and CPU
 * architecture. getDeviceInfo joins build data with the computed form factor and NFC payment
 * support into a DeviceInfo. When a system service is unavailable the checks answer false, and
 * several of them log code 501 first.
 */
package com.sybetra.mtp;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.KeyguardManager;
import android.app.UiModeManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.hardware.fingerprint.FingerprintManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.nfc.NfcAdapter;
import android.nfc.NfcManager;
import android.nfc.cardemulation.CardEmulation;
import android.os.Build;
import android.os.Debug;
import android.os.PowerManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;

import unnamed.TextJoiner;

class DeviceCapabilities {

    private static final String logTag = "v2";

    /**
     * The component is built from the service class's canonical name. A class without one, such as
     * an anonymous class, passes a null component to the payment category check.
     */
    public static boolean isDefaultPaymentService(Context context, @NonNull Class<?> hceServiceClass) {
        NfcAdapter nfcAdapter = NfcAdapter.getDefaultAdapter(context);
        if (nfcAdapter != null) {
            CardEmulation cardEmulation = CardEmulation.getInstance(nfcAdapter);
            String hceCanonicalName = hceServiceClass.getCanonicalName();
            ComponentName hceComponentName = (hceCanonicalName != null) ?
                    new ComponentName(context, hceCanonicalName) : null;
            return cardEmulation.isDefaultServiceForCategory(hceComponentName, CardEmulation.CATEGORY_PAYMENT);
        }
        return false;
    }

    @Nullable
    private static Display getDisplay(Context context) {
        Display display = null;

        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager != null) {
            display = windowManager.getDefaultDisplay();
        }

        return display;
    }

    /**
     * The device name is the manufacturer and model joined with a single space. The form factor
     * and NFC payment support are computed, and the remaining DeviceInfo fields are fixed
     * literals.
     */
    @SuppressLint("HardwareIds")
    @NonNull
    public static DeviceInfo getDeviceInfo(Context context) {
        String osVersion = Build.VERSION.RELEASE;
        String deviceManufacturer = Build.MANUFACTURER;
        String deviceModel = Build.MODEL;
        FormFactor formFactor = getFormFactor(context);
        boolean isNfcPaymentSupported = isNfcPaymentSupported(context);

        return new DeviceInfo(TextJoiner.join(deviceManufacturer, " ", deviceModel), "unknown", formFactor,
                StorageTechnology.DEVICE_MEMORY, "ANDROID", osVersion, isNfcPaymentSupported, null,
                "empty");
    }

    /**
     * A watch UI mode wins. Otherwise the real screen size in inches is the width and height in
     * pixels divided by densityDpi, and a diagonal of 8 or more means tablet. For example, 1080 by
     * 1920 at 420 dpi gives about 2.57 by 4.57 inches and a 5.2 diagonal, a phone. 1600 by 2560 at
     * 320 dpi gives 5 by 8 and about 9.4, a tablet. Without a display the answer stays PHONE.
     */
    @NonNull
    private static FormFactor getFormFactor(Context context) {
        FormFactor formFactor;

        if (isWatch(context)) {
            formFactor = FormFactor.WATCH_OR_WRISTBAND;
        } else {
            formFactor = FormFactor.PHONE;
            Display display = getDisplay(context);
            if (display != null) {
                DisplayMetrics metrics = new DisplayMetrics();
                display.getRealMetrics(metrics);
                float height = metrics.heightPixels / (float) metrics.densityDpi;
                float width = metrics.widthPixels / (float) metrics.densityDpi;
                double screenDiagonal = Math.sqrt(height * height + width * width);

                boolean isAboveTabletSize = screenDiagonal >= 8.0;
                if (isAboveTabletSize) {
                    formFactor = FormFactor.TABLET_OR_EREADER;
                }
            }
        }

        return formFactor;
    }

    /**
     * Either the older fingerprint permission or the biometric permission is enough.
     */
    private static boolean hasBiometricPermission(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.USE_FINGERPRINT)
                == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(context, Manifest.permission.USE_BIOMETRIC)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * A missing power manager is logged and reported as screen off; otherwise the interactive
     * state stands for screen on.
     */
    public static boolean isScreenOn(Context context) {
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);

        if (powerManager == null) {
            MtpLogger.logWithCode(logTag, 501, "Failed to check device screen status, power manager is null");
        } else {
            return powerManager.isInteractive();
        }
        return false;
    }

    /**
     * A missing keyguard manager is logged and reported as unlocked.
     */
    public static boolean isKeyguardLocked(Context context) {
        KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);

        if (keyguardManager == null) {
            MtpLogger.logWithCode(logTag, 501, "Failed to check device lock screen status, keyguard manager is null");
        } else {
            return keyguardManager.isKeyguardLocked();
        }
        return false;
    }

    /**
     * Needs both the manager's hardware detection and the package manager's fingerprint feature
     * flag.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public static boolean isFingerprintSupported(Context context) {
        FingerprintManager fingerprintManager = (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE);
        return fingerprintManager != null && isFingerprintHardwareAvailable(context, fingerprintManager);
    }

    /**
     * Checks run in a fixed order and stop at the first failure: manager present, hardware,
     * permission, secure lock screen, then enrolled fingerprints. The enrollment query comes only
     * after the permission check.
     */
    @RequiresApi(23)
    public static boolean isFingerprintAuthAvailable(@NonNull Context context) {
        FingerprintManager fingerprintManager = (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE);

        if (fingerprintManager == null) {
            MtpLogger.logWithCode(logTag, 501, "Fingerprint manager is null.");
            return false;
        }

        if (!isFingerprintSupported(context)) {
            return false;
        }

        if (!hasBiometricPermission(context)) {
            return false;
        }

        if (!isLockScreenSecure(context)) {
            return false;
        }

        if (!hasEnrolledFingerprints(fingerprintManager)) {
            return false;
        }

        return true;
    }

    /**
     * Looks only at the declared system feature, not at whether an NFC adapter exists or is
     * switched on.
     */
    public static boolean hasNfcHce(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_NFC_HOST_CARD_EMULATION);
    }

    /**
     * A missing keyguard manager is logged and counted as insecure, which also makes
     * isFingerprintAuthAvailable return false.
     */
    public static boolean isLockScreenSecure(Context context) {
        KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);

        if (keyguardManager == null) {
            MtpLogger.logWithCode(logTag, 501, "Failed to check if lock screen is secure, keyguard manager is null.");
            return false;
        } else {
            return keyguardManager.isKeyguardSecure();
        }
    }

    /**
     * Any active network info counts, without checking its connection state.
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            return activeNetworkInfo != null;
        }
        return false;
    }

    public static boolean isNfcEnabled(Context context) {
        NfcAdapter nfcAdapter = getNfcAdapter(context);
        return nfcAdapter != null && nfcAdapter.isEnabled();
    }

    /**
     * Requires the HCE feature and an adapter, but not that NFC is switched on; isNfcEnabled
     * covers that.
     */
    private static boolean isNfcPaymentSupported(Context context) {
        return hasNfcHce(context) && getNfcAdapter(context) != null;
    }

    /**
     * Below API 29, or when secure NFC is unsupported, the answer is false, so this alone cannot
     * tell unsupported from disabled; isSecureNfcSupported separates the two.
     */
    public static boolean isSecureNfcEnabled(Context context) {
        NfcAdapter nfcAdapter = getNfcAdapter(context);
        if (nfcAdapter != null) {
            if (Build.VERSION.SDK_INT >= 29) {
                if (nfcAdapter.isSecureNfcSupported()) {
                    return nfcAdapter.isSecureNfcEnabled();
                }
            }
        }

        return false;
    }

    public static boolean isSecureNfcSupported(Context context) {
        NfcAdapter nfcAdapter = getNfcAdapter(context);
        if (nfcAdapter != null) {
            if (Build.VERSION.SDK_INT >= 29) {
                return nfcAdapter.isSecureNfcSupported();
            }
        }

        return false;
    }

    /**
     * Watch detection relies only on the current UI mode type.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT_WATCH)
    private static boolean isWatch(Context context) {
        UiModeManager uiModeManager = (UiModeManager) context.getSystemService(Context.UI_MODE_SERVICE);

        return uiModeManager != null
                && Configuration.UI_MODE_TYPE_WATCH == uiModeManager.getCurrentModeType();
    }

    public static boolean isDebuggerAttached() {
        return Debug.isDebuggerConnected();
    }

    /**
     * Goes through NfcManager, whereas isDefaultPaymentService uses NfcAdapter.getDefaultAdapter
     * directly.
     */
    @Nullable
    private static NfcAdapter getNfcAdapter(Context context) {
        NfcAdapter nfcAdapter = null;
        NfcManager nfcManager = (NfcManager) context.getSystemService(Context.NFC_SERVICE);
        if (nfcManager != null) {
            nfcAdapter = nfcManager.getDefaultAdapter();
        }
        return nfcAdapter;
    }

    /**
     * Matches "aarch64" exactly or any value starting with "arm", ignoring case. For example,
     * "armv7l" and "AArch64" count as ARM, while "x86_64" does not.
     */
    public static boolean isArmArchitecture() {
        String architecture = System.getProperty("os.arch");
        if (architecture != null) {
            if (architecture.length() < 1) return false;
            return architecture.equalsIgnoreCase("AARCH64") || architecture.substring(0, 3).equalsIgnoreCase("ARM");
        }
        return false;
    }

    /**
     * A SecurityException, such as when the permission is missing, is reported as no enrolled
     * fingerprints.
     */
    @TargetApi(23)
    private static boolean hasEnrolledFingerprints(@NonNull FingerprintManager fingerprintManager) {
        try {
            return fingerprintManager.hasEnrolledFingerprints();
        } catch (SecurityException e) {
            return false;
        }
    }

    /**
     * A SecurityException counts as no usable hardware.
     */
    @TargetApi(23)
    private static boolean isFingerprintHardwareAvailable(Context context, FingerprintManager fingerprintManager) {
        try {
            return fingerprintManager.isHardwareDetected()
                    && context.getPackageManager().hasSystemFeature(PackageManager
                    .FEATURE_FINGERPRINT);
        } catch (SecurityException e) {
            return false;
        }
    }
}

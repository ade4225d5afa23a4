/*
 * Builds one error text from an optional recognized error code, a printf-style message and a
 * throwable. It writes the text to logcat and to LogUtils under the tag MTP-SDK: plus the caller
 * name. The three public helpers all funnel into logMessage, each passing null for the code or the
 * throwable.
 */
package com.sybetra.mtp;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import java.util.IllegalFormatConversionException;
import java.util.MissingFormatArgumentException;
import java.util.UnknownFormatConversionException;

final class MtpLogger {
    private static final String TAG = MtpLogger.class.getSimpleName();

    public static void logException(String caller, Throwable e) {
        logThrowable(caller, e, null);
    }

    public static void logWithCode(String caller, int errorCode, @Nullable String message, Object... args) {
        logMessage(caller, errorCode, null, message, args);
    }

    public static void logThrowable(String caller, @Nullable Throwable throwable, @Nullable String message, Object... args) {
        logMessage(caller, null, throwable, message, args);
    }

    public static void logMessage(String caller, @Nullable Integer errorCode,
                                  @Nullable Throwable throwable, @Nullable String message, Object... args) {
        String finalMessage = "";

        // An unrecognized code is dropped rather than printed as a number.
        if (errorCode != null && MeaErrorCode.isErrorCode(errorCode)) {
            finalMessage = "\nCode: " + MeaErrorCode.getName(errorCode) + " ";
        }

        if (!TextUtils.isEmpty(message)) {
            finalMessage = finalMessage + formatMessage(message, args);
        }

        if (throwable != null) {
            if (throwable instanceof MeaCryptoException) {
                final String errorMessage = throwable.getMessage();
                finalMessage = finalMessage + "\nCrypto: " + errorMessage;
            } else if (throwable instanceof MeaCheckedException) {
                MeaError meaError = ((MeaCheckedException) throwable).getMeaError();
                finalMessage = finalMessage + "\nException code: " + meaError.getCode()
                        + " message: " + meaError.getMessage();
            } else {
                finalMessage = finalMessage + "\nException: " + throwable.getMessage();
            }
        }

        // Logcat is skipped when nothing was built, but LogUtils below receives the text even when
        // it is empty.
        if (!TextUtils.isEmpty(finalMessage)) {
            Log.e(tagFor(caller), finalMessage);
        }

        LogUtils.logEvent(tagFor(caller), "MTP-SDK", finalMessage);
    }

    private static String tagFor(String caller) {
        return "MTP-SDK:" + caller;
    }

    private static String formatMessage(@Nullable String message, Object... args) {
        if (message == null) {
            return "";
        }

        try {
            // With no arguments the message is returned untouched, so a literal percent sign
            // survives. With arguments, a message of %d given a String throws
            // IllegalFormatConversionException, and the log text becomes the failure notice
            // instead.
            return args == null || args.length == 0 ? message : String.format(message, args);
        } catch (UnknownFormatConversionException | IllegalFormatConversionException | MissingFormatArgumentException e) {
            String format = "Failed to format log message exception: " + e.getMessage() + ".";
            Log.e(TAG, format, e);
            return format;
        }
    }
}

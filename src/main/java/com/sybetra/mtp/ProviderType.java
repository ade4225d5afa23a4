/*
 * Provider types with integer codes 0, 1 and -1; fromString maps a text name to one of them.
 */
package com.sybetra.mtp;

enum ProviderType {
    LDE(0),
    NATIVE(1),
    UNKNOWN(-1);

    final int code;

    ProviderType(final int data) {
        this.code = data;
    }

    public int getCode() {
        return code;
    }

    public static ProviderType fromString(String paymentAppProviderType) {
        // Matching ignores case: "lde" gives LDE and "MTP_NATIVE" gives NATIVE, while null or any
        // other text gives UNKNOWN.
        if ("LDE".equalsIgnoreCase(paymentAppProviderType)) {
            return LDE;
        } else if ("mtp_native".equalsIgnoreCase(paymentAppProviderType)) {
            return NATIVE;
        } else {
            return UNKNOWN;
        }
    }
}

/*
 * Holds device details that Gson maps to the JSON names shown, and validate reports the first
 * missing required field.
 */
package com.sybetra.mtp;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

class DeviceInfo {

    @SerializedName("deviceName")
    private String deviceName;

    @SerializedName("serialNumber")
    private String serialNumber;

    @Nullable
    @SerializedName("formFactor")
    private FormFactor formFactor;

    @SerializedName("storageTechnology")
    private StorageTechnology storageTechnology;

    @SerializedName("osName")
    private String osName;

    @SerializedName("osVersion")
    private String osVersion;

    /**
     * Boxed so validate can tell a missing value apart from false. The constructor always sets it
     * from a primitive, so it is null only when the object is filled in without this constructor.
     */
    @SerializedName("nfcCapable")
    private Boolean nfcCapable;

    @Nullable
    @SerializedName("imei")
    private String imei;

    @SerializedName("msisdn")
    private String msisdn;

    public DeviceInfo(String deviceName,
                      String serialNumber,
                      @Nullable FormFactor formFactor,
                      StorageTechnology storageTechnology,
                      String osName,
                      String osVersion,
                      boolean nfcCapable,
                      @Nullable String imei,
                      String msisdn) {
        this.deviceName = deviceName;
        this.serialNumber = serialNumber;
        this.formFactor = formFactor;
        this.storageTechnology = storageTechnology;
        this.osName = osName;
        this.osVersion = osVersion;
        this.nfcCapable = nfcCapable;
        this.imei = imei;
        this.msisdn = msisdn;
    }

    /**
     * Checks fields in declaration order and returns an SdkError with code 505 for the first
     * failure, or null when all pass. imei and msisdn are never checked. For example, an empty
     * device name together with a null form factor yields only "Device name is empty.".
     */
    @Nullable
    public MeaError validate() {
        if (TextUtils.isEmpty(deviceName)) {
            return new SdkError(505, "Device name is empty.");
        }

        if (TextUtils.isEmpty(serialNumber)) {
            return new SdkError(505, "Serial number is empty.");
        }

        if (formFactor == null) {
            return new SdkError(505, "Form factor is null.");
        }

        if (storageTechnology == null) {
            return new SdkError(505, "Storage technology is null.");
        }

        if (TextUtils.isEmpty(osName)) {
            return new SdkError(505, "OS name is empty.");
        }

        if (TextUtils.isEmpty(osVersion)) {
            return new SdkError(505, "OS version is empty.");
        }

        if (nfcCapable == null) {
            return new SdkError(505, "NFC capable is null.");
        }
        return null;
    }

    /**
     * Returns an empty string, so logging this object prints none of its fields.
     */
    @Override
    public String toString() {
        return "";
    }
}

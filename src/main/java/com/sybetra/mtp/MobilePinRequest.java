package com.sybetra.mtp;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

/**
 * Request body for mobile PIN operations, serialized to JSON by JsonMapper's Gson under the shown
 * keys. requestId, taskId and an optional token reference are set at construction; the current and
 * new PIN are set afterwards and stay null when never given. toString returns an empty string, so
 * logging the object shows none of its fields, while toJson serializes them all.
 */
class MobilePinRequest {

    @SerializedName("requestId")
    private String requestId;

    @Nullable
    @SerializedName("currentMobilePin")
    private ByteData currentMobilePin;

    @Nullable
    @SerializedName("newMobilePin")
    private ByteData newMobilePin;

    @Nullable
    @SerializedName("tokenUniqueReference")
    private String tokenUniqueReference;

    @SerializedName("taskId")
    private String taskId;


    public MobilePinRequest(String requestId, @Nullable String tokenUniqueReference, String taskId) {
        this.requestId = requestId;
        this.tokenUniqueReference = tokenUniqueReference;
        this.taskId = taskId;
    }

    public void setCurrentMobilePin(@Nullable ByteData currentMobilePin) {
        this.currentMobilePin = currentMobilePin;
    }

    public void setNewMobilePin(@Nullable ByteData newMobilePin) {
        this.newMobilePin = newMobilePin;
    }

    @Override
    @NonNull
    public String toString() {
        return "";
    }

    public String toJson() {
        return JsonMapper.createGson().toJson(this);
    }
}

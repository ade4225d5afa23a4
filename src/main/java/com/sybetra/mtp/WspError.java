/*
 * Gson-mapped error entry from a service response, exposing its category, code, description and
 * emitter. Fields are set only by deserialization and the class has no setters, so instances are
 * read-only to callers.
 */
package com.sybetra.mtp;

import com.google.gson.annotations.SerializedName;

class WspError {

    @SerializedName("category")
    private WspErrorCategory category;

    @SerializedName("code")
    private WspErrorCode code;

    @SerializedName("description")
    private String description;

    @SerializedName("emitter")
    private WspErrorEmitters emitter;


    public WspError() {
    }

    public WspErrorCategory getCategory() {
        return category;
    }

    public WspErrorCode getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }

    public WspErrorEmitters getEmitter() {
        return emitter;
    }

    @Override
    public String toString() {
        return "";
    }
}

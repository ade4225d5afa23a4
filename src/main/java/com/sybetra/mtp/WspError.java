package com.sybetra.mtp;

import unnamed.rj2;

class WspError {

    @rj2("category")
    private WspErrorCategory category;

    @rj2("code")
    private WspErrorCode code;

    @rj2("description")
    private String description;

    @rj2("emitter")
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

package com.sybetra.mtp;

import unnamed.rd1;
import unnamed.rj2;

class WspResponse extends PaymentNetworkHolder {

    @rj2("data")
    private rd1 data;

    @rj2("errors")
    private WspError[] errors;

    @rj2("responseId")
    private String responseId;


    public WspResponse() {
    }

    public rd1 getData() {
        return data;
    }

    public WspError[] getErrors() {
        return errors;
    }

    public String getResponseId() {
        return responseId;
    }

    public boolean hasErrors() {
        return errors != null;
    }
}

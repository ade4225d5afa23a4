package com.sybetra.mtp;

import unnamed.rj2;

class EmvCardData {

    @rj2("aid")
    ByteData aid;
    @rj2("gpoResponse")
    ByteData gpoResponse;
    @rj2("cvrMaskAnd")
    ByteData cvrMaskAnd;
    @rj2("ciacDecline")
    ByteData ciacDecline;
    @rj2("paymentFci")
    ByteData paymentFci;

    public EmvCardData() {}

    @Override
    public String toString() {
        // Always returns an empty string, so the EMV fields never appear in its string form.
        StringBuilder sb = new StringBuilder();
        return sb.toString();
    }
}

package com.sybetra.mtp;

/**
 * Base for API models with a payment network, which stays null until set.
 */
abstract class ApiModel {
    private PaymentNetwork network = null;

    public ApiModel() {
    }

    public void setNetwork(PaymentNetwork v) {
        network = v;
    }

    public PaymentNetwork getNetwork() {
        return network;
    }
}

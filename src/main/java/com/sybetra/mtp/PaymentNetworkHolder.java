/*
 * Abstract base holding a mutable payment network that stays null until setNetwork is called.
 */
package com.sybetra.mtp;

abstract class PaymentNetworkHolder {
    private PaymentNetwork network = null;

    public PaymentNetworkHolder() {
    }

    public void setNetwork(PaymentNetwork v) {
        network = v;
    }

    public PaymentNetwork getNetwork() {
        return network;
    }
}

package com.sybetra.mtp;

import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import unnamed.ig1;
import unnamed.rd1;
import unnamed.z11;

/**
 * Base for requests that are serialized to a JSON tree and optionally encrypted. These fields are
 * transient, so Gson leaves them out of the request body.
 */
abstract class RemoteDataCommand extends RequestModel {

    private transient boolean encrypted;
    private transient PayloadCipher remoteDataCryptor;
    private transient PaymentNetwork paymentNetwork;

    public RemoteDataCommand(boolean encrypted) {
        this.encrypted = encrypted;
    }

    public rd1 execute() throws ConfigurationException, MeaCryptoException, MeaInternalException {
        // Serialize this object into a JSON tree
        z11 jsonCodec = JsonMapper.createGson();
        ig1 treeWriter = new ig1();
        jsonCodec.m(this, getClass(), treeWriter);
        rd1 requestDataJson = treeWriter.W();

        if (encrypted) {
            PayloadCipher cryptor = remoteDataCryptor;

            // Encryption requested without a cryptor fails here instead of returning the
            // unencrypted tree.
            if (cryptor == null) {
                throw new ConfigurationException("Remote data cryptor is null");
            }

            return cryptor.encryptRequest(requestDataJson);
        }

        return requestDataJson;
    }

    @Nullable
    public PaymentNetwork getPaymentNetwork() {
        return paymentNetwork;
    }

    public PayloadCipher getRemoteDataCryptor() {
        return remoteDataCryptor;
    }

    public boolean isEncrypted() {
        // Needs both the flag and a cryptor, so it can be false while execute would throw for a
        // missing cryptor.
        return remoteDataCryptor != null && encrypted;
    }

    @Override
    @Nullable
    @WorkerThread
    public MeaError getPrimary() {
        return null;
    }

    public abstract MeaError buildError();

    public RemoteDataCommand setRemoteDataCryptor(PayloadCipher cryptor) {
        this.remoteDataCryptor = cryptor;
        return this;
    }

    public RemoteDataCommand(boolean encrypted, PaymentNetwork paymentNetwork) {
        this.encrypted = encrypted;
        this.paymentNetwork = paymentNetwork;
    }
}

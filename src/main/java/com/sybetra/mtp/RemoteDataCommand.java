/*
 * Base for commands whose own non-transient fields form the request body: execute serializes the
 * runtime subclass to a Gson tree and, when built as encrypted, passes that tree through the
 * PayloadCipher set beforehand. For the Either pair, the primary value is always null and the
 * secondary is whatever the subclass's buildError returns.
 */
package com.sybetra.mtp;

import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.google.gson.JsonElement;
import com.google.gson.internal.bind.JsonTreeWriter;
import com.google.gson.Gson;

abstract class RemoteDataCommand extends Either {

    /**
     * transient keeps these three fields out of the JSON request body that execute produces.
     */
    private transient boolean encrypted;
    private transient PayloadCipher remoteDataCryptor;
    private transient PaymentNetwork paymentNetwork;

    public RemoteDataCommand(boolean encrypted) {
        this.encrypted = encrypted;
    }

    public JsonElement execute() throws ConfigurationException, MeaCryptoException, MeaInternalException {
        // Serialize this object into a JSON tree
        Gson jsonCodec = JsonMapper.createGson();
        JsonTreeWriter treeWriter = new JsonTreeWriter();
        // Passing getClass() makes Gson write the runtime subclass's fields, not only the fields
        // declared here.
        jsonCodec.toJson(this, getClass(), treeWriter);
        JsonElement requestDataJson = treeWriter.get();

        if (encrypted) {
            PayloadCipher cryptor = remoteDataCryptor;

            // On an encrypted command, setRemoteDataCryptor must be called before execute;
            // otherwise ConfigurationException is thrown.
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
        // Needs both the flag and a cryptor, so an encrypted command that has no cryptor yet
        // reports false.
        return remoteDataCryptor != null && encrypted;
    }

    @Override
    @Nullable
    @WorkerThread
    public MeaError getPrimary() {
        return null;
    }

    public abstract MeaError buildError();

    @Override
    @Nullable
    public Object getSecondary() {
        return buildError();
    }

    public RemoteDataCommand setRemoteDataCryptor(PayloadCipher cryptor) {
        this.remoteDataCryptor = cryptor;
        return this;
    }

    public RemoteDataCommand(boolean encrypted, PaymentNetwork paymentNetwork) {
        this.encrypted = encrypted;
        this.paymentNetwork = paymentNetwork;
    }
}

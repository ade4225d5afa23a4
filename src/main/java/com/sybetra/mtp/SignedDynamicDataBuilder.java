/*
 * Produces signed dynamic data for a transaction. It hashes the sac and cac bytes, lays the hash
 * out with the format id, aciInfo, padding and emvSn into a block, and signs that block through
 * TransactionCrypto. The length returned by readStatusFrom(dek) sets the padding size. Amex blocks
 * get an extra prefix and are signed with computeDigest. All other networks are signed with
 * computeCryptogramWithPayload, using the format bytes as the payload. Each failure is logged and
 * yields null rather than an exception.
 */
package com.sybetra.mtp;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

class SignedDynamicDataBuilder {

    private static final String TAG = "";

    @Nullable
    public static byte[] buildSignedDynamicData(byte[] format, byte formatId, byte[] aciInfo, byte[] sac,
                                                byte[] cac, byte[] tlv, byte[] emvSn, TransactionCrypto cryptoProvider,
                                                @Nullable ByteArrayPayload dek, PaymentNetwork network) {

        ByteUtils.toHexString(new byte[] {formatId});
        ByteUtils.toHexString(aciInfo);
        ByteUtils.toHexString(sac);
        ByteUtils.toHexString(cac);
        ByteUtils.toHexString(tlv);
        ByteUtils.toHexString(emvSn);

        int signatureLength;
        try {
            // This value sets the padding length, so it must be known before any block is built.
            signatureLength = cryptoProvider.readStatusFrom(dek);
        } catch (final MeaCryptoException exception) {
            MtpLogger.logThrowable(TAG, exception, "Error while building compute signed dynamic data");
            return null;
        }

        ByteData hash;
        try {
            hash = computeHash(sac, cac, cryptoProvider);
        } catch (final MeaCryptoException exception) {
            MtpLogger.logThrowable(TAG, exception, "Error while building hash");
            return null;
        }
        hash.toHex();

        final ByteData dataInput;
        // The network selects both the block layout here and the signing call below, so the two
        // checks must stay in step.
        if (network == PaymentNetwork.AMEX) {
            dataInput = buildAmexInput(signatureLength, ByteData.ofByte(formatId), ByteData.wrap(aciInfo), hash, ByteData.wrap(emvSn));
        } else {
            dataInput = buildHashInput(signatureLength, ByteData.ofByte(formatId), ByteData.wrap(aciInfo), hash, ByteData.wrap(emvSn));
        }
        dataInput.toHex();

        final ByteData signedDynamicData;
        if (network == PaymentNetwork.AMEX) {
            signedDynamicData = signDynamicAppData(dataInput, cryptoProvider);
        } else {
            signedDynamicData = signDynamicData(dataInput, ByteData.wrap(format), cryptoProvider);
        }

        // A null from either signing helper is passed through as null.
        if (signedDynamicData != null) {
            signedDynamicData.toHex();
            return signedDynamicData.getData();
        }
        return null;
    }

    private static ByteData buildHashInput(int signatureLength, final ByteData formatId, final ByteData aciInfo, final ByteData hash, final ByteData emvSn) {
        formatId.toHex();
        aciInfo.toHex();
        hash.toHex();
        emvSn.toHex();

        // Padding fills the rest of the signature block
        final ByteData paddingData = ByteData.ofLength(signatureLength - 63);
        // Example: a length of 128 gives ofLength(65), and every one of those bytes is set to
        // 0xBB.
        paddingData.fill((byte) 0xBB);

        final List<ByteData> dataList = new ArrayList<>();
        // The order is fixed: format id, aciInfo, hash, padding, then emvSn.
        dataList.add(formatId);
        dataList.add(aciInfo);
        dataList.add(hash);
        dataList.add(paddingData);
        dataList.add(emvSn);

        final ByteData result = ByteUtils.concatenate(dataList);
        result.toHex();

        return result;
    }

    private static ByteData computeHash(byte[] sac, byte[] cac, TransactionCrypto cryptoProvider) throws MeaCryptoException {
        ByteUtils.toHexString(sac);
        ByteUtils.toHexString(cac);

        final byte[] totalCacda;
        // When sac is null or empty, only cac is hashed; cac itself must be non-null.
        if (sac != null && sac.length > 0) {
            totalCacda = new byte[sac.length + cac.length];

            // Example: a 2-byte sac and an 8-byte cac give a 10-byte buffer, with cac copied in
            // from offset 2.
            ByteUtils.copyBytes(sac, 0, totalCacda, 0, sac.length);
            ByteUtils.copyBytes(cac, 0, totalCacda, sac.length, cac.length);
        } else {
            totalCacda = new byte[cac.length];
            ByteUtils.copyBytes(cac, 0, totalCacda, 0, cac.length);
        }

        byte[] hash = cryptoProvider.sha1(totalCacda);
        ByteData result = ByteData.wrap(hash);

        // Both working arrays are zeroed after the digest has been wrapped in result.
        ByteUtils.clear(totalCacda);
        ByteUtils.clear(hash);

        result.toHex();
        return result;
    }


    @Nullable
    private static ByteData signDynamicData(ByteData data, ByteData publicKeyModulus, TransactionCrypto cryptoProvider) {
        data.toHex();
        publicKeyModulus.toHex();

        try {
            // Empty arrays fill the first three arguments. The caller's format bytes go in as the
            // payload, under the parameter name publicKeyModulus.
            return ByteData.wrap(cryptoProvider.computeCryptogramWithPayload(new byte[] {}, new byte[] {}, new byte[] {}
                    , data.getData(), new ByteArrayPayload(publicKeyModulus.getData())));
        } catch (MeaCryptoException e) {
            MtpLogger.logThrowable(TAG, e, "Error while building signed dynamic application data");
        }
        return null;
    }


    private static ByteData buildAmexInput(int signatureLength, final ByteData formatId, final ByteData aciInfo, final ByteData hash, final ByteData emvSn) {
        formatId.toHex();
        aciInfo.toHex();
        hash.toHex();
        emvSn.toHex();


        // Padding fills the rest of the signature block
        final ByteData paddingData = ByteData.ofLength(signatureLength - 63);
        // Same sizing as buildHashInput: a length of 128 yields 65 padding bytes.
        paddingData.fill((byte) 0xBB);

        final List<ByteData> dataList = new ArrayList<>();
        // The Amex layout puts the byte 0x08 and an 8-byte buffer from allocateSecureBuffer in
        // front of the same fields that buildHashInput uses.
        dataList.add(ByteData.fromString("08"));
        dataList.add(ByteUtils.allocateSecureBuffer(8));
        dataList.add(formatId);
        dataList.add(aciInfo);
        dataList.add(hash);
        dataList.add(paddingData);
        dataList.add(emvSn);

        final ByteData result = ByteUtils.concatenate(dataList);
        result.toHex();

        return result;
    }

    @Nullable
    private static ByteData signDynamicAppData(ByteData data, TransactionCrypto cryptoProvider) {
        data.toHex();

        try {
            // Amex blocks are signed with no key payload, and empty arrays fill the first three
            // arguments.
            return ByteData.wrap(cryptoProvider.computeDigest(new byte[] {}, new byte[] {}, new byte[] {}, data.getData()));
        } catch (MeaCryptoException e) {
            MtpLogger.logThrowable(TAG, e, "Error while building signed dynamic application data");
        }

        return null;
    }
}

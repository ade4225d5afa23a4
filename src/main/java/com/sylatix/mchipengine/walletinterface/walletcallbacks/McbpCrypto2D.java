package com.sylatix.mchipengine.walletinterface.walletcallbacks;

import com.sylatix.mchipengine.walletinterface.walletcommonenumeration.CredentialsScope;
import com.sylatix.mchipengine.walletinterface.walletcommonenumeration.KeyType;
import com.sylatix.mchipengine.walletinterface.walletcommonenumeration.KeysContext;
import com.sylatix.mchipengine.walletinterface.walletdatatypes.CryptoContext;

import unnamed.ContextException;
import unnamed.SignedDataException;

/**
 * Crypto callbacks used by the MChip engine for signed dynamic data, CVC3, application cryptograms
 * and hashing. Keys are chosen through setContext.
 */
public interface McbpCrypto2D {

    // Computes the signed dynamic data.
    byte[] computeSignedDynamicData(byte [] fullAtc, byte btAlgoId, byte []fullCdolData, byte[] unpredictableNumberToUse, byte []pucdk, byte [] reference, byte []imkacDataRecord) throws SignedDataException ;

    // Computes the CVC3 value
    byte[] computeCvc3(byte []delta3, KeyType keyType);

    // Computes the application cryptogram
    byte[] computeApplicationCryptogram(byte [] cryptogramInformationData, KeyType keyType);

    // Compute SHA-1
    byte[] sha1(byte[] dataToHash);

    // Compute SHA-256
    byte[] sha256(byte[] dataToHash);

    /**
     * Binds the keys context and credentials scope and returns the resulting CryptoContext.
     * ContextException means the context could not be set.
     */
    CryptoContext setContext(KeysContext keysContext, CredentialsScope scope) throws ContextException;
}

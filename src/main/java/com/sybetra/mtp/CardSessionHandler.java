/*
 * Extends CardOperations with session duties: exposing and saving card data, applying input,
 * tracking single-use key status, clearing the session and transforming APDU bytes.
 */
package com.sybetra.mtp;

import androidx.annotation.Nullable;

interface CardSessionHandler extends CardOperations {

    @Nullable
    MobileCardData getDataPackage();

    void saveData();

    void applyInput(TransactionLogRecord2 input) throws InvalidInputException;

    void notifyCardSelected();

    void clearSession();

    void updateKeyStatus(int keyIdx, SingleUseKeyStatus keyStatus);

    byte[] transform(byte[] apdu) throws ApduProcessingException;
}

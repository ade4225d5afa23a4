/*
 * Maps one-byte transaction log codes to named constants. @Keep stops code shrinking from removing
 * or renaming them.
 */
package com.sybetra.mtp;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

@Keep
enum LdeTransactionLogType {
    UNKNOWN((byte) 0x00),
    MCHIP((byte) 0x01),
    MAGSTRIPE((byte) 0x02),
    PPMC_DSRP((byte) 0x03),
    WALLET_ACTION_REQUIRED((byte) 0x05);

    private byte mCode;

    LdeTransactionLogType(byte code) {
        this.mCode = code;
    }

    @Nullable
    public static LdeTransactionLogType getValue(final byte code) {
        for (LdeTransactionLogType type : LdeTransactionLogType.values()) {
            if (type.getCode() == code) {
                return type;
            }
        }
        return null;
    }

    public byte getCode() {
        return this.mCode;
    }
}

package com.sylatix.mchipengine.walletinterface.walletdatatypes;

import com.sylatix.mchipengine.utils.MChipByteArray;

import java.util.Arrays;

import unnamed.LogProvider;

/**
 * One DOL element: a tag and a one-byte length. The tag array is kept as passed, not copied.
 */
public class DolEntry {
    private final byte[] mTag;
    private final byte mLength;

    public DolEntry(byte[] tag, byte length) {
        mTag = tag;
        mLength = length;
    }

    public byte[] getTag() {
        return mTag;
    }

    public byte getLength() {
        return mLength;
    }

    /**
     * Tags are compared by content, so separate arrays holding the same bytes and length are
     * equal.
     */
    @Override
    public boolean equals(Object other) {
        if (!(other instanceof DolEntry)) {
            return false;
        }
        DolEntry entry = (DolEntry) other;
        return Arrays.equals(this.getTag(), entry.getTag()) && this.getLength() == entry.getLength();
    }

    @Override
    public int hashCode() {
        return 31 * Arrays.hashCode(mTag) + mLength;
    }

    @Override
    public String toString() {
        // The readable form goes to SharedStore's d. The returned text is always "DolEntry".
        LogProvider.getLogger().d("%s | %s", MChipByteArray.of(mTag).toHexString(), mLength);
        return "DolEntry";
    }
}

/*
 * Reads and writes a CardProfileRecord under the MOBILE_KEYS record type through StorableEntry.
 * When nothing is read back, getMobileKeys returns a record built from three nulls instead of
 * null.
 */
package com.sybetra.mtp;

class MobileKeysStorage extends StorableEntry {

    public MobileKeysStorage(PersistenceProvider storage) {

        super(storage, RecordType.MOBILE_KEYS);
    }

    public void storeMobileKeys(CardProfileRecord data) throws MeaInternalException {

        super.writeEntry(data);
    }

    public CardProfileRecord getMobileKeys() throws MeaInternalException {

        CardProfileRecord tmp = (CardProfileRecord) super.readEntry();
        return tmp != null ? tmp : new CardProfileRecord(null, null, null);
    }
}

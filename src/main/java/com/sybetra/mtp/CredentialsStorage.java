package com.sybetra.mtp;

import com.google.gson.Gson;

/**
 * A record of the local data store: the record type names its file, and the record serializes
 * itself to the JSON that is stored encrypted.
 */
interface CredentialsStorage
{
    RecordType getRecordType();

    String serialize(Gson serializer);
}

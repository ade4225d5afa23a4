package com.sybetra.mtp;

import com.google.gson.Gson;

/**
 * A record lookup: its record type, plus a description built with the given Gson.
 */
interface LookupInfo {

    RecordType getRecordType();

    String describe(final Gson credentialsVisitor);
}

package com.sybetra.mtp;

import unnamed.z11;

/**
 * A record lookup: its record type, plus a description built with the given z11.
 */
interface LookupInfo {

    RecordType getRecordType();

    String describe(final z11 credentialsVisitor);
}

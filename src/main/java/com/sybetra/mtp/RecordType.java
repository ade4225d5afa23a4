package com.sybetra.mtp;

/**
 * The encrypted records of the local data store, one file each.
 */
enum RecordType
{
    ENVIRONMENT_CONT("environment"),
    MOBILE_KEYS("mobile_keys"),
    CARD_LIST("card_list"),
    TRANSACTION_LIMITS("transaction_limits"),
    LVT_RECORDS("lvt_records"),
    TRANSACTION_LOGS("transaction_logs"),
    TRANSACTION_CREDENTIALS("transaction_credentials");

    private final String fileName;

    RecordType(String fileName)
    {
        this.fileName = fileName;
    }

    public String getFileName()
    {
        return fileName;
    }
}

package com.sybetra.mtp;

/**
 * Where the payment credentials are kept, as reported to the wallet service.
 */
enum StorageTechnology
{
    DEVICE_MEMORY
}

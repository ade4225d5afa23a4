package com.sybetra.mtp;

/**
 * Retry policy of the remote-management commands: the delays in seconds, one a retry, and how
 * many retries there are.
 */
interface Clock
{
    long[] getPrimes();

    int getCount();
}

package com.sybetra.mtp;

/* SKELETON */
class DsrpTransactionOutcome
{
}

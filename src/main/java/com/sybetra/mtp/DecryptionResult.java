package com.sybetra.mtp;

/* SKELETON */
class DecryptionResult
{
}

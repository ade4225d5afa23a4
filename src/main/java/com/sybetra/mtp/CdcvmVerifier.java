package com.sybetra.mtp;

/* SKELETON */
interface CdcvmVerifier
{
}

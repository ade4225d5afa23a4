package com.sybetra.mtp;

/* SKELETON */
interface FingerprintHandler
{
}

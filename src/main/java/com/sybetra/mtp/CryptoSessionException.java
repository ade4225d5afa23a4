package com.sybetra.mtp;

/* SKELETON */
class CryptoSessionException
{
}

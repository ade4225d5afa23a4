package com.sybetra.mtp;

/* SKELETON */
class MobilePinWalletVerifier
{
}

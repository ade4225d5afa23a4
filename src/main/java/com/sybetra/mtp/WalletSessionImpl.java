package com.sybetra.mtp;

/* SKELETON */
class WalletSessionImpl
{
}

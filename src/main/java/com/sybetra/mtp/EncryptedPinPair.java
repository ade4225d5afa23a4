package com.sybetra.mtp;

/* SKELETON */
class EncryptedPinPair
{
}

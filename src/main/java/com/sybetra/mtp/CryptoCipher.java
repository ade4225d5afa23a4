package com.sybetra.mtp;

/* SKELETON */
interface CryptoCipher
{
}

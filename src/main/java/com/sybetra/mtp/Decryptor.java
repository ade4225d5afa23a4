package com.sybetra.mtp;

/* SKELETON */
interface Decryptor
{
}

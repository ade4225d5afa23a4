package com.sybetra.mtp;

/* SKELETON */
interface MobileKeys
{
}

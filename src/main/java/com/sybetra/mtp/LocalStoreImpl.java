package com.sybetra.mtp;

/* SKELETON */
class LocalStoreImpl
{
}

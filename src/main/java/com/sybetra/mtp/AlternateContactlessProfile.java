package com.sybetra.mtp;

/* SKELETON */
interface AlternateContactlessProfile
{
}

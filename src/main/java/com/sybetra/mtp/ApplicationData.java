package com.sybetra.mtp;

/* SKELETON */
interface ApplicationData
{
}

package com.sybetra.mtp;

/* SKELETON */
class AlternateContactlessData
{
}

package com.sybetra.mtp;

/* SKELETON */
interface SslConfig
{
}

package com.sybetra.mtp;

/* SKELETON */
interface CardDetails
{
}

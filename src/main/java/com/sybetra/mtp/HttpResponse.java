package com.sybetra.mtp;

/* SKELETON */
interface HttpResponse
{
}

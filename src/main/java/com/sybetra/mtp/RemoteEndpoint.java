package com.sybetra.mtp;

/* SKELETON */
class RemoteEndpoint
{
}

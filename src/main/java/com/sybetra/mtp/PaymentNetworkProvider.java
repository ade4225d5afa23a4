package com.sybetra.mtp;

/* SKELETON */
interface PaymentNetworkProvider
{
}

package com.sybetra.mtp;

/* SKELETON */
interface PaymentApplicationDto
{
}

package com.sybetra.mtp;

/* SKELETON */
interface CardRecord2
{
}

package com.sybetra.mtp;

/* SKELETON */
class CardholderInfo
{
}

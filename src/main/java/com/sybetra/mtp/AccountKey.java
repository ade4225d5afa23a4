package com.sybetra.mtp;

/* SKELETON */
class AccountKey
{
}

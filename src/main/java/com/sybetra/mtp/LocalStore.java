package com.sybetra.mtp;

/* SKELETON */
interface LocalStore
{
}

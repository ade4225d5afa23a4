package com.sybetra.mtp;

/* SKELETON */
class KeyWrapParams
{
}

package com.sybetra.mtp;

/* SKELETON */
class LvtRecord
{
}

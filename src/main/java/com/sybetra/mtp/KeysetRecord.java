package com.sybetra.mtp;

/* SKELETON */
class KeysetRecord
{
}

package com.sybetra.mtp;

/* SKELETON */
interface RequestProcessor
{
}

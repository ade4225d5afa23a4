package com.sybetra.mtp;

/* SKELETON */
interface CardMetadata
{
}

package com.sybetra.mtp;

/* SKELETON */
interface CardEngine
{
}

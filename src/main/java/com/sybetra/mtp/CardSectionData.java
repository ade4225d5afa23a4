package com.sybetra.mtp;

/* SKELETON */
interface CardSectionData
{
}

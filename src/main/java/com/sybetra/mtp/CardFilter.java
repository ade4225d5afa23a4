package com.sybetra.mtp;

/* SKELETON */
interface CardFilter
{
}

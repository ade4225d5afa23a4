package com.sybetra.mtp;

/* SKELETON */
interface AdviceContext
{
}

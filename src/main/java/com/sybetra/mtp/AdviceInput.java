package com.sybetra.mtp;

/* SKELETON */
interface AdviceInput
{
}

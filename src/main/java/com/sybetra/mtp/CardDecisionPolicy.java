package com.sybetra.mtp;

/* SKELETON */
interface CardDecisionPolicy
{
}

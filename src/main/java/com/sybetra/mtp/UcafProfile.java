package com.sybetra.mtp;

/* SKELETON */
class UcafProfile
{
}

package com.sybetra.mtp;

/* SKELETON */
class MeaHceService
{
}

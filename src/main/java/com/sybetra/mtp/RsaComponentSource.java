package com.sybetra.mtp;

/* SKELETON */
class RsaComponentSource
{
}

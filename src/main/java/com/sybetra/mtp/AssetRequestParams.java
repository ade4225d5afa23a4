package com.sybetra.mtp;

/* SKELETON */
class AssetRequestParams
{
}

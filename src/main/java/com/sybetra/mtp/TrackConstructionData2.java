package com.sybetra.mtp;

/* SKELETON */
class TrackConstructionData2
{
}

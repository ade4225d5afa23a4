package com.sybetra.mtp;

/* SKELETON */
class UpdateDeviceInfoParams
{
}

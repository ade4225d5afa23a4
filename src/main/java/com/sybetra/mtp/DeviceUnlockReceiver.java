package com.sybetra.mtp;

/* SKELETON */
class DeviceUnlockReceiver
{
}

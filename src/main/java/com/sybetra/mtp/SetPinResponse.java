package com.sybetra.mtp;

/* SKELETON */
class SetPinResponse
{
}

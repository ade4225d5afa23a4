package com.sybetra.mtp;

/* SKELETON */
class CommandResponse
{
}

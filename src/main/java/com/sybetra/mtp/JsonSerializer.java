package com.sybetra.mtp;

/* SKELETON */
class JsonSerializer
{
}

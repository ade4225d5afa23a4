package com.sybetra.mtp;

/* SKELETON */
interface Config
{
}

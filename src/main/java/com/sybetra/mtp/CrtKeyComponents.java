package com.sybetra.mtp;

/* SKELETON */
class CrtKeyComponents
{
}

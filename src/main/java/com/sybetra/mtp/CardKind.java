package com.sybetra.mtp;

/* SKELETON */
interface CardKind
{
}

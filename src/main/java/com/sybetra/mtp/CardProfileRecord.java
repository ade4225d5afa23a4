package com.sybetra.mtp;

/* SKELETON */
class CardProfileRecord
{
}

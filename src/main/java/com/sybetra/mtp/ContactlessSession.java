package com.sybetra.mtp;

/* SKELETON */
class ContactlessSession
{
}

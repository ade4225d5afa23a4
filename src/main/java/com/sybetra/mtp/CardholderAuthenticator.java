package com.sybetra.mtp;

/* SKELETON */
interface CardholderAuthenticator
{
}

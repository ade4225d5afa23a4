package com.sybetra.mtp;

/* SKELETON */
interface CredentialsProvider
{
}

package com.sybetra.mtp;

/* SKELETON */
interface CredentialsStorage
{
}

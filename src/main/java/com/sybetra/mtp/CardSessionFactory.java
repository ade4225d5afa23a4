package com.sybetra.mtp;

/* SKELETON */
interface CardSessionFactory
{
}

package com.sybetra.mtp;

/* SKELETON */
interface AssessmentConfig
{
}

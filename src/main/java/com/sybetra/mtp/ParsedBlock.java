package com.sybetra.mtp;

/* SKELETON */
class ParsedBlock
{
}

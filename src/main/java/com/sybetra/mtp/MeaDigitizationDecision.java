package com.sybetra.mtp;

/**
 * The wallet service's decision on a digitization request.
 */
public enum MeaDigitizationDecision
{
    APPROVED,
    DECLINED,
    REQUIRE_ADDITIONAL_AUTHENTICATION
}

package com.sybetra.mtp;

/**
 * How a card profile generates the unpredictable mobile data.
 */
enum CardUmdConfig
{
    VALIDATED_ON_CDCVM,
    ALWAYS_GENERATE_RANDOM_UMD,
    ALWAYS_VALIDATED,
    UNKNOWN
}

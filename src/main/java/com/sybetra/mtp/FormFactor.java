package com.sybetra.mtp;

/**
 * Form factor of the device, as reported to the wallet service.
 */
enum FormFactor
{
    PHONE,
    TABLET_OR_EREADER,
    WATCH_OR_WRISTBAND
}

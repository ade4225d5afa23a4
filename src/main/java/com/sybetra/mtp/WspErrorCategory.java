package com.sybetra.mtp;

/**
 * Category of an error reported by the wallet service.
 */
enum WspErrorCategory
{
    AUTHENTICATION,
    DIGITIZATION,
    VALIDATION,
    WORKFLOW,
    CRYPTOGRAPHY,
    REGISTRATION,
    INTERNAL
}

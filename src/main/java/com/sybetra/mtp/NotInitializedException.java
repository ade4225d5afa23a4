package com.sybetra.mtp;

/**
 * Thrown by calls made before MeaTokenPlatform is initialized; always code 101.
 */
public class NotInitializedException extends MeaCheckedException
{
    public NotInitializedException()
    {
        super("MeaTokenPlatform is not initialized.", 101);
    }
}

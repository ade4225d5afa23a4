package com.sybetra.mtp;

/**
 * Makes the command that asks remote management for a new session.
 */
interface RequestProcessor
{
    RequestSessionCommand createSessionCommand();
}

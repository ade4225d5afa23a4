package com.sybetra.mtp;

/**
 * What the command queue does with a command that succeeded.
 */
enum CommandSuccessAction
{
    WAIT_FOR_SESSION,
    REMOVE_FROM_QUEUE
}

package com.sybetra.mtp;

/**
 * What the command queue does with a command that failed.
 */
enum CommandFailureAction
{
    RETRY,
    CLEAR_QUEUE,
    INVALIDATE_SESSION_AND_TRY_AGAIN,
    REMOVE_FROM_QUEUE
}

package com.sybetra.mtp;

/**
 * Life cycle of a remote-management command.
 */
enum CommandState
{
    UNKNOWN,
    EXECUTING,
    SENT,
    SUCCESS,
    FAILED,
    CANCELED,
    DUPLICATE,
    TOO_MANY_COMMANDS_IN_QUEUE
}

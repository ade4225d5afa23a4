package com.sybetra.mtp;

/**
 * Input that fails validation; always code 505.
 */
public class InvalidInputException extends MeaCheckedException
{
    public InvalidInputException(String message)
    {
        super(message, 505);
    }
}

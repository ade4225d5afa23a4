package com.sybetra.mtp;

import androidx.annotation.Nullable;

import com.google.gson.Gson;

/**
 * A unit of server work. Its state, failure action and success action describe the outcome after
 * execute.
 */
interface Command
{

    String getId();

    /**
     * The outcome is reported through the command's state and actions, not through a return value.
     */
    void execute(Gson authVisitor);

    String getCardId();

    /**
     * Get the request id.
     *
     * @return request id.
     */
    String getRequestId();

    /**
     * Http method that this request will be executed with.
     *
     * @return Method type of the request.
     */
    MeaHttpMethod getHttpMethod();

    void setState(CommandState state);

    /**
     * Get command's current state
     *
     * @return current command state
     */
    CommandState getState();

    void cancel();

    boolean isRetryable();

    /**
     * Set command retry count.
     *
     * @param count Retry count.
     */
    void setRetryCount(int count);

    /**
     * Get command failure action.
     *
     * @return Failure action.
     */
    CommandFailureAction getFailureAction();

    /**
     * Gets the success action attached to this command.
     */
    CommandSuccessAction getSuccessAction();

    long getTimestamp();

    @Nullable
    CmsDErrorCode getErrorCode();
}

/*
 * Command deque that starts a CommandQueueThread when a command is added at either end while the
 * session's running flag is false. The thread receives this queue and the shared CommandContext.
 * Here the flag is only read, never set, and only add and addFirst check it; inherited methods
 * such as offer and put do not.
 */
package com.sybetra.mtp;

import java.util.concurrent.LinkedBlockingDeque;

class TaskQueue extends LinkedBlockingDeque<Command> {

    private static final String TAG = "c1";
    private final CommandContext sessionState;

    public TaskQueue(final CommandContext sessionState) {
        this.sessionState = sessionState;
    }

    @Override
    public boolean add(Command command)
    {
        // The flag is checked before the command is inserted, so the new thread starts with the
        // command already queued or about to be.
        if (!this.sessionState.getRunning().get()) {
            startLoader();
        }

        command.getRequestId();

        return super.add(command);
    }

    @Override
    public void addFirst(Command command)
    {
        if (!this.sessionState.getRunning().get()) {
            startLoader();
        }

        command.getRequestId();

        super.addFirst(command);
    }

    private void startLoader()
    {
        final CommandQueueThread queueThread = new CommandQueueThread(this.sessionState, this);
        queueThread.start();
    }
}

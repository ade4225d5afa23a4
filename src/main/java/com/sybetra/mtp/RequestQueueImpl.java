/*
 * Holds the command currently running and a TaskQueue of pending commands, and exposes a
 * one-permit semaphore and a busy flag to whoever runs them. describe admits a command to the
 * pending queue unless an equal one is already pending or running, in which case it returns the
 * existing command's id. processQueue and clearQueue hand the semaphore's permit back when it is
 * taken, and clearQueue also cancels the current command and every pending command.
 */
package com.sybetra.mtp;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.LinkedList;
import java.util.concurrent.Semaphore;
import java.util.concurrent.atomic.AtomicBoolean;

class RequestQueueImpl implements CommandContext {

    @Nullable
    private Command current;
    @NonNull
    private final SessionManager scheduler;
    @NonNull
    private final AtomicBoolean busy = new AtomicBoolean(false);
    @NonNull
    private final LinkedList<Command> queue = new LinkedList<>();
    @NonNull
    private final Semaphore semaphore = new Semaphore(1);
    @NonNull
    private final RequestProcessor processor;
    @NonNull
    private final TaskQueue pending;

    public RequestQueueImpl(@NonNull RequestProcessor processor, @NonNull SessionManager scheduler) {
        this.processor = processor;
        this.scheduler = scheduler;
        this.pending = new TaskQueue(this);
    }

    /**
     * Releases only when no permit is free, which keeps the semaphore at one permit at most; two
     * calls in a row still leave exactly one.
     */
    private void releasePermit() {
        if (getSemaphore().availablePermits() == 0) {
            getSemaphore().release();
        }
    }

    @NonNull
    @Override
    public synchronized String describe(Command command) {
        if (command == null) {
            return "";
        }

        Command possibleDuplicate = findDuplicate(command);

        if (possibleDuplicate != null) {

            return possibleDuplicate.getId();
        }
        pending.add(command);
        return command.getId();
    }

    @Override
    public synchronized void removeCommand(Command command) {
        queue.remove(command);
    }

    @NonNull
    @Override
    public Semaphore getSemaphore() {
        return semaphore;
    }

    @Nullable
    @Override
    public Command getCurrentCommand() {
        return current;
    }

    @Override
    public int getQueueSize() {
        return pending.size();
    }

    @NonNull
    @Override
    public SessionManager getCommandRunner() {
        return scheduler;
    }

    @NonNull
    @Override
    public AtomicBoolean getRunning() {
        return busy;
    }

    @Override
    public void processQueue() {
        getSemaphore().availablePermits();

        releasePermit(); // release here.
        getSemaphore().availablePermits();

    }

    /**
     * Pending commands are checked before the current one. Matching uses equals, so Command
     * defines what counts as a duplicate, and the lock on pending guards the iteration.
     */
    @Nullable
    private Command findDuplicate(Command command) {

        synchronized (pending) {
            for (Command item : pending) {
                if (item.equals(command)) {
                    command.setState(CommandState.DUPLICATE);

                    command.getRequestId();

                    return item;
                }
            }

            if (getCurrentCommand() != null && getCurrentCommand().equals(command)) {
                command.setState(CommandState.DUPLICATE);
                command.getRequestId();

                return getCurrentCommand();
            }

            return null;
        }
    }

    /**
     * Takes this object's lock and then the pending queue's lock, the same order describe uses
     * when it calls findDuplicate, so the two methods cannot deadlock on each other.
     */
    @Override
    public synchronized void clearQueue() {
        synchronized (pending) {
            if (current != null) {
                current.setRetryCount(0);
                current.cancel();
                current = null;
            }

            for (Command command : pending) {
                command.cancel();
                removeCommand(command);
            }

            pending.clear();
        }

        releasePermit();
    }

    /**
     * Only records the given command as current; nothing is queued or started here, and a null
     * argument clears it.
     */
    @Override
    public void enqueue(@Nullable Command command) {
        current = command;
    }

    @NonNull
    @Override
    public RequestProcessor getCommandState() {
        return processor;
    }

}

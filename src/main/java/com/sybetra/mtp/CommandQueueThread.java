/*
 * Runs one consumer loop that takes commands from a shared TaskQueue, executes them with a shared
 * Gson instance, and routes each outcome to a success or failure policy chosen by the command
 * itself. The processor context supplies the running flag, a semaphore used as a gate, the session
 * runner and the queue maintenance calls. A retryable command with no valid session is held back:
 * a session command is queued first and the command is queued after it. A WAIT_FOR_SESSION success
 * action takes a permit, so the next waitForPermit call pauses until a permit is released
 * elsewhere or ten minutes pass.
 */
package com.sybetra.mtp;

import androidx.annotation.NonNull;

import java.util.concurrent.TimeUnit;

import com.google.gson.Gson;

class CommandQueueThread extends Thread {

    private static final String TAG = "";
    @NonNull
    private final TaskQueue commandQueue;
    @NonNull
    private final CommandContext processor;
    /**
     * All threads of this class share one Gson instance, and Gson instances are thread-safe.
     */
    private static Gson serializer = JsonMapper.createGson();


    public CommandQueueThread(@NonNull CommandContext processor, @NonNull TaskQueue commandQueue) {
        this.processor = processor;
        this.commandQueue = commandQueue;
    }

    /**
     * Waits up to ten minutes for a permit and then releases one straight away, so the call only
     * delays the loop.
     */
    private void waitForPermit() throws InterruptedException {
        processor.getSemaphore().availablePermits();
        processor.getSemaphore().tryAcquire(10, TimeUnit.MINUTES);
        processor.getSemaphore().release();
    }

    private boolean isSessionActive() {
        return processor.getCommandRunner().hasValidSession();
    }

    private void enqueueNewCommand() {
        Command command = processor.getCommandState().createSessionCommand();
        commandQueue.add(command);
    }

    @Override
    public void run() {
        Command command;
        // The flag is checked and set under one lock, so a second run on the same processor
        // returns at once instead of starting another consumer.
        synchronized (processor.getRunning()) {
            if (processor.getRunning().get()) {
                return;
            }
            processor.getRunning().set(true);
        }

        while (processor.getRunning().get()) {
            try {
                // The gate comes before take, so a permit held by a session wait stops new
                // commands from being dequeued.
                waitForPermit();
                command = commandQueue.take();
                processor.enqueue(command);
                // The session command is added before the held command is re-added, so the request
                // for a new session is queued ahead of it.
                if (command.isRetryable() && !isSessionActive()) {
                    enqueueNewCommand();
                    commandQueue.add(command);
                } else {
                    processCommand(command, serializer);
                }
                // Clears the current-command mark set above, including when a retryable command
                // was only re-queued.
                processor.enqueue(null);

            } catch (InterruptedException e) {
                MtpLogger.logThrowable(TAG, e, "QueueProcessingThread:run(): Error in QueueProcessingThread");
                processor.getRunning().set(false);
                Thread.currentThread().interrupt();
            }
        }
    }

    private void handleFailure(Command command) {
        // Logs 501 when the command carries no error code.
        MtpLogger.logWithCode(TAG, command.getErrorCode() != null ? command.getErrorCode().getMeaErrorCode() : 501, "processCommandFailed(errorCode= %s)", command.getErrorCode());

        CommandFailureAction action = command.getFailureAction();
        command.getRequestId();
        switch (action) {
            case RETRY: {
                try {
                    command.getTimestamp();
                    // The value of getTimestamp is used as the delay in milliseconds. An interrupt
                    // cuts the wait short, but the command is still re-queued.
                    Thread.sleep(command.getTimestamp());
                } catch (InterruptedException e) {
                    MtpLogger.logThrowable(TAG, e, "processCommandFailed(): Error in retry delay time");
                    Thread.currentThread().interrupt();
                }
                // addFirst puts the retried command at the head, so it is taken before anything
                // queued in the meantime.
                commandQueue.addFirst(command);
                break;
            }
            case CLEAR_QUEUE: {
                processor.clearQueue();
                break;
            }

            case INVALIDATE_SESSION_AND_TRY_AGAIN: {
                command.getErrorCode();
                // Drops the card's session. When run takes the command again, its session check
                // decides whether a new session command is queued first.
                processor.getCommandRunner().removeSession(command.getCardId());
                if (command.isRetryable()) {
                    commandQueue.add(command);
                }
                break;
            }
            // Any other failure action discards the command without retrying.
            default:
                processor.removeCommand(command);
        }
    }


    private void handleSuccess(Command command) {
        CommandSuccessAction action = command.getSuccessAction();
        command.getState();
        command.getCardId();
        command.getRequestId();

        switch (action) {
            case WAIT_FOR_SESSION:
                processor.getSemaphore().availablePermits();
                // A RequestSessionCommand that succeeded while a valid session now exists takes no
                // permit. Every other WAIT_FOR_SESSION command blocks in acquire until a permit is
                // free and keeps it, which holds the loop at its next waitForPermit.
                if (!(command instanceof RequestSessionCommand && command.getState() == CommandState.SUCCESS && isSessionActive())) {
                    try {
                        processor.getSemaphore().acquire();
                    } catch (InterruptedException e) {
                        MtpLogger.logException(TAG, e);
                        Thread.currentThread().interrupt();
                    }
                }
                break;
            // Other success actions remove the finished command from the processor.
            default:
                processor.removeCommand(command);
        }
    }

    private void processCommand(Command command, Gson deserializer) {
        if (command == null) {
            return;
        }
        command.execute(deserializer);
        if (isCommandCompleted(command)) {
            handleSuccess(command);
        } else {
            handleFailure(command);
        }
    }

    /**
     * SENT counts as completed just as SUCCESS does. Any other state goes to the failure path.
     */
    private boolean isCommandCompleted(Command command) {
        return command.getState() == CommandState.SENT || command.getState() == CommandState.SUCCESS;
    }
}

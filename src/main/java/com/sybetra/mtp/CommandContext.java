/*
 * Declares what a command queue host offers its commands: adding, removing and clearing queued
 * commands, reporting queue size and the current command, and exposing a shared running flag,
 * semaphore, runner and request state.
 */
package com.sybetra.mtp;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.concurrent.Semaphore;
import java.util.concurrent.atomic.AtomicBoolean;

interface CommandContext {

    void removeCommand(Command command);

    int getQueueSize();

    void processQueue();

    @NonNull
    SessionManager getCommandRunner();

    @NonNull
    AtomicBoolean getRunning();

    @Nullable
    Command getCurrentCommand();

    void clearQueue();

    void enqueue(Command command);

    @NonNull
    String describe(Command currentCommand);

    @NonNull
    RequestProcessor getCommandState();

    @NonNull
    Semaphore getSemaphore();
}

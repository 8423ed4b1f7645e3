package com.telsator.iba.revistas.library.operation;

/**
 * The life of an {@link Operation}: CREATED, then RUNNING once started, then COMPLETED, FAILED or CANCELLED.
 */
public enum OperationState {
    CREATED,
    RUNNING,
    COMPLETED,
    FAILED,
    CANCELLED
}

package com.telsator.iba.revistas.library.operation;

/**
 * Keeps track of the operations that run on it.
 */
public interface OperationOwner {
    void registerOperation(Operation<?> operation);

    void operationComplete(Operation<?> operation);
}

package com.telsator.iba.revistas.library.operation;

/**
 * Brings the library up to date with the library server.
 */
public class LibraryUpdate extends Operation<Void> {

    public LibraryUpdate(OperationOwner owner) {
        super(owner, true);
    }

    @Override
    protected void doWork() throws Exception {
        // TODO library issue
    }
}

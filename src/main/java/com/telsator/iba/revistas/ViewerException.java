package com.telsator.iba.revistas;

/**
 * An error of the viewer's own work. {@link #temporary} is true when trying again may work, for example when the
 * server could not be reached.
 */
public class ViewerException extends Exception {
    public boolean temporary;

    /**
     * For errors raised by the viewer itself, with no underlying exception.
     */
    public ViewerException(String message, boolean temporary) {
        super(message);
        this.temporary = temporary;
    }

    /**
     * The cause becomes getCause() and is kept alongside the message.
     */
    public ViewerException(String message, Throwable cause, boolean temporary) {
        super(message, cause);
        this.temporary = temporary;
    }
}

/*
 * Unchecked exception with the four standard constructor forms.
 */
package com.open.teachermanager.utils;

public class DateErrorException extends RuntimeException {

    public DateErrorException() {
        super();
    }

    public DateErrorException(final String message) {
        super(message);
    }

    public DateErrorException(final String message, final Throwable cause) {
        super(message, cause);
    }

    /**
     * A null cause leaves both message and cause null.
     */
    public DateErrorException(final Throwable cause) {
        super(cause == null ? null : cause.toString(), cause);
    }

}

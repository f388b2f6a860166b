// Gloop library stand-in, see README.
package io.toro.gloop.exception;

public class GloopException extends Exception {
    public GloopException(String message) {
        super(message);
    }

    public GloopException(Throwable cause) {
        super(cause);
    }
}

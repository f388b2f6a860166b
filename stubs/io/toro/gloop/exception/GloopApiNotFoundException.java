// Gloop library stand-in, see README.
package io.toro.gloop.exception;

public class GloopApiNotFoundException extends GloopException {
    public GloopApiNotFoundException(String message) {
        super(message);
    }
}

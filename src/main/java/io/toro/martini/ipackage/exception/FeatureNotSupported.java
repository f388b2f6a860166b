package io.toro.martini.ipackage.exception;

/** Thrown when a package is asked for a feature it does not hold. */
public class FeatureNotSupported extends RuntimeException {
    public FeatureNotSupported(String message) {
        super(message);
    }
}

// Gloop library stand-in, see README.
package io.toro.gloop.api;

import io.toro.gloop.GloopText;
import io.toro.gloop.exception.GloopException;

import java.io.File;

public class Api extends GloopText {
    private Api(String text) {
        super(text);
    }

    public static Api unmarshall(File file) throws GloopException {
        return new Api(read(file));
    }
}

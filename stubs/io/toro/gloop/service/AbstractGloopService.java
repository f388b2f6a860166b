// Gloop library stand-in, see README.
package io.toro.gloop.service;

import io.toro.gloop.GloopText;
import io.toro.gloop.exception.GloopException;

import java.io.File;

public abstract class AbstractGloopService extends GloopText {
    private AbstractGloopService(String text) {
        super(text);
    }

    public static AbstractGloopService unmarshall(String name, File file) throws GloopException {
        return new AbstractGloopService(name + ": " + read(file)) {
        };
    }
}

// Gloop library stand-in, see README.
package io.toro.gloop;

import io.toro.gloop.exception.GloopException;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public abstract class GloopText {
    private final String text;

    protected GloopText(String text) {
        this.text = text;
    }

    public static String read(File file) throws GloopException {
        try {
            return Files.readString(file.toPath());
        } catch (IOException e) {
            throw new GloopException(e);
        }
    }

    @Override
    public String toString() {
        return text;
    }
}

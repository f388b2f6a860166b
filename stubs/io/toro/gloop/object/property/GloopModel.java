// Gloop library stand-in, see README.
package io.toro.gloop.object.property;

import io.toro.gloop.GloopText;
import io.toro.gloop.exception.GloopException;

import java.io.File;

public class GloopModel extends GloopText {
    private GloopModel(String text) {
        super(text);
    }

    public static GloopModel unmarshall(File file) throws GloopException {
        return new GloopModel(read(file));
    }
}

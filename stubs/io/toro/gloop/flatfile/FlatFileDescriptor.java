// Gloop library stand-in, see README.
package io.toro.gloop.flatfile;

import io.toro.gloop.GloopText;

public class FlatFileDescriptor extends GloopText {
    private FlatFileDescriptor(String content) {
        super(content);
    }

    public static FlatFileDescriptor unmarshall(String content) {
        return new FlatFileDescriptor(content);
    }
}

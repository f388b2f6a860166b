package io.toro.martini.ipackage;

import java.io.File;

/** What the host knows of a package: its code directory, where its Gloop files lie. */
public final class PackageInfo {
    private final File serviceFile;

    public PackageInfo(File serviceFile) {
        this.serviceFile = serviceFile;
    }

    public File getServiceFile() {
        return serviceFile;
    }
}

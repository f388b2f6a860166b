// Gloop library stand-in, see README.
package io.toro.gloop.template;

import io.toro.gloop.resolver.GloopClassLoader;

public class ClasspathGloopTemplateResolver implements GloopTemplateResolver {
    private final GloopClassLoader classLoader;

    public ClasspathGloopTemplateResolver(GloopClassLoader classLoader) {
        this.classLoader = classLoader;
    }
}

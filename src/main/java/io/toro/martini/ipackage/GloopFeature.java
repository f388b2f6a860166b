/*
 * Holds a package's Gloop resolver, the package that owns it, and a template resolver built on the
 * resolver's class loader. Other packages read its class loader when they build their own lookup
 * chains. Both constructor arguments must be non-null.
 */
package io.toro.martini.ipackage;

import io.toro.gloop.resolver.GloopClassLoader;
import io.toro.gloop.resolver.GloopResolver;
import io.toro.gloop.template.ClasspathGloopTemplateResolver;
import io.toro.gloop.template.GloopTemplateResolver;

import java.util.Objects;

public final class GloopFeature implements Feature {
    private final MartiniPackage owningPackage;
    private final GloopResolver resolver;
    private final GloopTemplateResolver templateResolver;

    public GloopFeature(MartiniPackage owningPackage, GloopResolver resolver) {
        this.owningPackage = Objects.requireNonNull(owningPackage, "owningPackage is null");
        this.resolver = Objects.requireNonNull(resolver, "resolver is null");
        // The template resolver takes the class loader once, at construction, and keeps using it
        // for the lifetime of the feature.
        this.templateResolver = new ClasspathGloopTemplateResolver(resolver.getClassLoader());
    }

    public GloopTemplateResolver getTemplateResolver() {
        return templateResolver;
    }

    public GloopResolver getGloopResolver() {
        return resolver;
    }

    public GloopClassLoader getClassLoader() {
        return resolver.getClassLoader();
    }

    public MartiniPackage getOwningPackage() {
        return owningPackage;
    }
}

/*
 * Base for per-package components. It holds the owning package and a component name, gives each
 * subclass a logger named after its concrete class, and declares the validate, start, stop and
 * rollback steps that subclasses implement.
 */
package io.toro.martini.ipackage;

import io.toro.martini.ipackage.exception.PackageComponentException;
import io.toro.martini.ipackage.exception.PackageComponentValidationException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** A part of a package that the host validates, starts, stops and rolls back. */
abstract class PackageComponent {
    /**
     * getClass() returns the runtime subclass, so log lines carry the concrete component's name.
     */
    protected final Logger logger = LoggerFactory.getLogger(getClass());
    private final MartiniPackage martiniPackage;
    private final String name;

    /**
     * Both this class and its constructor are package-private, so subclasses must live in
     * io.toro.martini.ipackage.
     */
    PackageComponent(MartiniPackage martiniPackage, String name) {
        this.martiniPackage = martiniPackage;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public MartiniPackage getMartiniPackage() {
        return martiniPackage;
    }

    /**
     * The validation exception extends PackageComponentException, so a caller catching the latter
     * also catches failed validation.
     */
    protected abstract void validateInternal() throws PackageComponentValidationException;

    protected abstract void startInternal() throws PackageComponentException;

    protected abstract void stopInternal() throws PackageComponentException;

    /**
     * Declares no checked exception, so rollback can be called from cleanup code without a try
     * block.
     */
    protected abstract void internalRollback();
}

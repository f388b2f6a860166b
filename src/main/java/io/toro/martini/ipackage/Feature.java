package io.toro.martini.ipackage;

/** Something a component adds to a package, looked up by its class. */
public interface Feature {
}

/*
 * Package-private contract that builds a component of type T for one package.
 */
package io.toro.martini.ipackage;

interface PackageComponentFactory<T> {
    T createComponent(MartiniPackage packageContext);
}

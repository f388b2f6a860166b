/*
 * Creates a new GloopComponent for each package context it is given.
 */
package io.toro.martini.ipackage;

final class GloopComponentFactory implements PackageComponentFactory<GloopComponent> {
    @Override
    public GloopComponent createComponent(MartiniPackage packageContext) {
        return new GloopComponent(packageContext);
    }
}

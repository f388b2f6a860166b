/*
 * Holds a package's name, info, class loader and parent packages, plus a concurrent map of
 * features keyed by each feature's runtime class. Components add and remove features; getFeature
 * throws instead of returning null when one is absent.
 */
package io.toro.martini.ipackage;

import io.toro.martini.ipackage.exception.FeatureNotSupported;

import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** A package: its class loader, its parent packages and the features its components add. */
public final class MartiniPackage {
    private final String name;
    private final PackageInfo info;
    private final ClassLoader classLoader;
    private final Collection<MartiniPackage> parentPackages;
    /**
     * ConcurrentHashMap lets components add and look up features from different threads; it
     * rejects null keys and values.
     */
    private final Map<Class<?>, Feature> features = new ConcurrentHashMap<>();

    public MartiniPackage(String name, PackageInfo info, ClassLoader classLoader, Collection<MartiniPackage> parentPackages) {
        this.name = name;
        this.info = info;
        this.classLoader = classLoader;
        // The collection is stored as passed in, so its iteration order is the order callers gave
        // the parents.
        this.parentPackages = parentPackages;
    }

    public String getName() {
        return name;
    }

    public PackageInfo getInfo() {
        return info;
    }

    public ClassLoader getClassLoader() {
        return classLoader;
    }

    public Collection<MartiniPackage> getParentPackages() {
        return parentPackages;
    }

    /**
     * The key is the object's exact runtime class, so lookups must use that class, not an
     * interface or superclass. Adding a second feature of the same class replaces the first.
     */
    public void addFeature(Feature feature) {
        features.put(feature.getClass(), feature);
    }

    /**
     * A missing feature throws the unchecked FeatureNotSupported, for example "late has no
     * io.toro.martini.ipackage.GloopFeature" for a package named late.
     */
    public <T extends Feature> T getFeature(Class<T> type) {
        Feature feature = features.get(type);
        if (feature == null) {
            throw new FeatureNotSupported(name + " has no " + type.getName());
        }
        return type.cast(feature);
    }

    /**
     * Removing a type that was never added does nothing.
     */
    public void removeFeature(Class<? extends Feature> type) {
        features.remove(type);
    }
}

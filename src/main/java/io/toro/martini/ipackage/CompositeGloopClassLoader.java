/*
 * Combines several Gloop class loaders into one that asks them in the order they were given and
 * answers with the first hit. Class lookups skip loaders that throw ClassNotFoundException, and
 * icon lookups skip null results. Only when every loader misses does it throw or return null.
 */
package io.toro.martini.ipackage;

import com.google.common.collect.ImmutableList;

import io.toro.gloop.resolver.GloopClassLoader;

import java.util.Collection;

final class CompositeGloopClassLoader implements GloopClassLoader {
    private final Collection<GloopClassLoader> loaders;

    CompositeGloopClassLoader(Collection<GloopClassLoader> loaders) {
        // Copying into an immutable list fixes the lookup order, so later changes to the caller's
        // collection do not affect it.
        this.loaders = ImmutableList.copyOf(loaders);
    }

    @Override
    public ClassLoader getUnderlyingLoader() {
        // Only the first loader's underlying loader is returned; with an empty list this is null.
        for (GloopClassLoader loader : loaders) {
            return loader.getUnderlyingLoader();
        }

        return null;
    }

    @Override
    public Class getClass(String className) throws ClassNotFoundException {
        for (GloopClassLoader loader : loaders) {
            try {
                return loader.getClass(className);
            }
            catch (ClassNotFoundException e){
                //ignore
            }
        }

        throw new ClassNotFoundException(className);
    }

    @Override
    public String getIconName(String name) {
        for (GloopClassLoader loader : loaders) {
            String iconName = loader.getIconName(name);

            if (iconName != null){
                return iconName;
            }
        }

        return null;
    }

    @Override
    public String getIconName(Class clazz) {
        for (GloopClassLoader loader : loaders) {
            String iconName = loader.getIconName(clazz);

            if (iconName != null){
                return iconName;
            }
        }

        return null;
    }
}

/*
 * Manages a package's Gloop feature as the package starts and stops. Start chains the package's
 * class loader to a composite of every parent package's Gloop class loader, and puts a
 * size-bounded cache in front of a URL resolver. The cache checks file modification times to keep
 * entries current. Start then registers a PathFirstGloopResolver over that cache as the package's
 * GloopFeature. Stop closes the resolver if it can be closed, clears the class-loader caches and
 * removes the feature; rollback reuses stop.
 */
package io.toro.martini.ipackage;

import com.github.benmanes.caffeine.cache.Cache;
import com.github.benmanes.caffeine.cache.Caffeine;

import io.toro.gloop.resolver.CachingGloopResolver;
import io.toro.gloop.resolver.DefaultGloopClassLoader;
import io.toro.gloop.resolver.GloopClassLoader;
import io.toro.gloop.resolver.GloopResolver;
import io.toro.gloop.resolver.LastModifiedCache;
import io.toro.gloop.resolver.UrlGloopResolver;
import io.toro.martini.ipackage.exception.FeatureNotSupported;
import io.toro.martini.ipackage.exception.PackageComponentException;
import io.toro.martini.ipackage.exception.PackageComponentValidationException;

import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Collection;
import java.util.List;
import java.util.function.Function;
import java.util.stream.Collectors;

final class GloopComponent extends PackageComponent {
    private static final String COMPONENT_NAME = "Gloop";

    GloopComponent(MartiniPackage martiniPackage) {
        super(martiniPackage, COMPONENT_NAME);
    }

    @Override
    protected void internalRollback() {
        try {
            // Rollback only logs a failure, so a half-started component is torn down as far as
            // stop can get.
            stopInternal();
        } catch (PackageComponentException e) {
            logger.warn("There was a problem trying to rollback component '{}'. Memory leak may occur", getName(), e);
        }
    }

    @Override
    protected void validateInternal() throws PackageComponentValidationException {

    }

    @Override
    protected void startInternal() throws PackageComponentException {
        MartiniPackage martiniPackage = getMartiniPackage();
        ClassLoader classLoader = martiniPackage.getClassLoader();

        Collection<MartiniPackage> parentPackages = getMartiniPackage().getParentPackages();
        GloopClassLoader gloopClassLoader = null;

        // Each parent must already carry a GloopFeature or getFeature fails inside the stream, so
        // parents need to be started first; with no parents the default loader receives null.
        if (!parentPackages.isEmpty()) {
            List<GloopClassLoader> loaders = parentPackages.stream().map(pckg -> pckg.getFeature(GloopFeature.class).getClassLoader()).collect(Collectors.toList());
            gloopClassLoader = new CompositeGloopClassLoader(loaders);
        }

        gloopClassLoader = new DefaultGloopClassLoader(classLoader, gloopClassLoader);

        UrlGloopResolver urlGloopResolver = new UrlGloopResolver(gloopClassLoader);

        // Maps a key to a file path so the cache can compare modification times; a missing URL
        // gives null, and a URL that is not a valid URI becomes an unchecked exception.
        Function<String, Path> pathProvider = (key) -> {
            URL url = urlGloopResolver.getUrl(key);
            try {
                return url != null ? Paths.get(url.toURI()) : null;
            } catch (URISyntaxException e) {
                throw new RuntimeException("Could not convert url=" + url + " to URI", e);
            }
        };

        // Soft values let the garbage collector drop entries under memory pressure, on top of the
        // 10000-entry cap.
        Cache<String, Object> cache = new LastModifiedCache(
                pathProvider,
                Caffeine.newBuilder().maximumSize(10000).softValues());

        CachingGloopResolver cachingGloopResolver = new CachingGloopResolver(urlGloopResolver, cache);

        getMartiniPackage().addFeature(
                new GloopFeature(
                        getMartiniPackage(),
                        new PathFirstGloopResolver(cachingGloopResolver, getMartiniPackage())
                )
        );
    }

    @Override
    protected void stopInternal() throws PackageComponentException {
        MartiniPackage martiniPackage = getMartiniPackage();

        GloopFeature feature;

        try {
            // A package without a GloopFeature, never started or already stopped, makes stop a
            // no-op.
            feature = martiniPackage.getFeature(GloopFeature.class);
        } catch (FeatureNotSupported featureNotSupported) {
            return;
        }

        GloopResolver resolver = feature.getGloopResolver();

        // A close failure is logged and the remaining cleanup still runs.
        if (resolver instanceof AutoCloseable) {
            try {
                ((AutoCloseable) resolver).close();
            } catch (Exception e) {
                logger.warn("Failed to close resolver of package=" + martiniPackage.getName());
            }
        }

        GloopClassLoader classLoader = resolver.getClassLoader();

        if (classLoader instanceof DefaultGloopClassLoader) {
            ((DefaultGloopClassLoader) classLoader).clearCaches();
        }

        getMartiniPackage().removeFeature(GloopFeature.class);
    }
}

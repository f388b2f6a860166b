/*
 * Resolves Gloop models, services, flat-file descriptors and APIs. It first looks for a matching
 * file under the service directories of a package and its ancestors, and asks the delegate only
 * when no such file exists. The directory set is collected once at construction by walking parent
 * packages depth-first. Each resolve method turns a dotted name into a relative path with its own
 * extension, then unmarshals the file it finds.
 */
package io.toro.martini.ipackage;

import io.toro.gloop.api.Api;
import io.toro.gloop.exception.GloopApiNotFoundException;
import io.toro.gloop.exception.GloopException;
import io.toro.gloop.flatfile.FlatFileDescriptor;
import io.toro.gloop.object.property.GloopModel;
import io.toro.gloop.resolver.GloopClassLoader;
import io.toro.gloop.resolver.GloopResolver;
import io.toro.gloop.service.AbstractGloopService;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;

import org.apache.commons.io.IOUtils;

public class PathFirstGloopResolver implements GloopResolver {
    private final GloopResolver delegate;
    private final Set<Path> firstPaths;

    public PathFirstGloopResolver(GloopResolver delegate, MartiniPackage martiniPackage) {
        this.delegate = delegate;
        // The LinkedHashSet keeps discovery order, which sets lookup priority; the name set stops
        // a package reached through several parents, or through a cycle, from being walked twice.
        firstPaths = getCodeDirs(martiniPackage, new LinkedHashSet<>(), new HashSet<>());
    }

    protected Set<Path> getCodeDirs(MartiniPackage martiniPackage, Set<Path> codePaths, Set<String> processedPackages) {
        // The package's own path is added before its parents are visited, so each package comes
        // ahead of its ancestors, and a shared ancestor keeps the position of its first visit.
        codePaths.add(martiniPackage.getInfo().getServiceFile().toPath());
        processedPackages.add(martiniPackage.getName());

        martiniPackage.getParentPackages().stream().filter((parent) -> !processedPackages.contains(parent.getName())).forEach((parent) -> getCodeDirs(parent, codePaths, processedPackages));

        return codePaths;
    }

    protected Path findFileInPaths(String namespace, String extension) {

        if (firstPaths == null || firstPaths.isEmpty()) {
            return null;
        }

        // For example, namespace "a.b.Order" with extension "model" becomes a/b/Order.model when
        // the separator is '/'.
        String relativePath = namespace.replace('.', File.separatorChar) + "." + extension;

        // Directories are tried in the order collected, so this package's own file wins over its
        // ancestors'.
        for (Path p : firstPaths) {
            Path resolvedPath = p.resolve(relativePath);
            if (Files.exists(resolvedPath)) {
                return resolvedPath;
            }
        }

        return null;
    }

    @Override
    public GloopClassLoader getClassLoader() {
        return delegate.getClassLoader();
    }

    @Override
    public GloopModel resolveModel(String name) throws GloopException {
        Path p = findFileInPaths(name, "model");

        if (p != null) {
            // A matching file is read from disk on every call; the delegate and its cache are not
            // consulted.
            return GloopModel.unmarshall(p.toFile());
        }

        return delegate.resolveModel(name);
    }

    @Override
    public AbstractGloopService resolveService(String name) throws GloopException {

        Path p = findFileInPaths(name, "gloop");

        if (p != null) {
            return AbstractGloopService.unmarshall(name, p.toFile());
        }

        return delegate.resolveService(name);
    }

    @Override
    public FlatFileDescriptor resolveFlatFileDescriptor(String name) throws GloopException {
        Path p = findFileInPaths(name, "ffd");

        if (p != null) {
            // The whole descriptor is read as UTF-8 text, and read failures are wrapped in
            // GloopException.
            try (InputStream is = Files.newInputStream(p)) {
                String content = IOUtils.toString(is, StandardCharsets.UTF_8);
                return FlatFileDescriptor.unmarshall(content);
            } catch (IOException e) {
                throw new GloopException(e);
            }
        }

        return delegate.resolveFlatFileDescriptor(name);
    }

    @Override
    public Api resolveApi(String name) throws GloopApiNotFoundException, GloopException {
        Path p = findFileInPaths(name, "api");

        if (p != null) {
            return Api.unmarshall(p.toFile());
        }

        return delegate.resolveApi(name);
    }
}

// Gloop library stand-in, see README.
package io.toro.gloop.resolver;

import io.toro.gloop.GloopText;
import io.toro.gloop.api.Api;
import io.toro.gloop.exception.GloopApiNotFoundException;
import io.toro.gloop.exception.GloopException;
import io.toro.gloop.flatfile.FlatFileDescriptor;
import io.toro.gloop.object.property.GloopModel;
import io.toro.gloop.service.AbstractGloopService;

import java.io.File;
import java.net.URL;

import org.apache.commons.io.FileUtils;

public class UrlGloopResolver implements GloopResolver {
    private final GloopClassLoader classLoader;

    public UrlGloopResolver(GloopClassLoader classLoader) {
        this.classLoader = classLoader;
    }

    static String key(String name, String extension) {
        return name.replace('.', '/') + "." + extension;
    }

    public URL getUrl(String key) {
        return classLoader.getUnderlyingLoader().getResource(key);
    }

    private File find(String name, String extension) throws GloopException {
        URL url = getUrl(key(name, extension));
        if (url == null) {
            String message = "No " + extension + " named " + name;
            throw "api".equals(extension) ? new GloopApiNotFoundException(message) : new GloopException(message);
        }
        return FileUtils.toFile(url);
    }

    @Override
    public GloopClassLoader getClassLoader() {
        return classLoader;
    }

    @Override
    public GloopModel resolveModel(String name) throws GloopException {
        return GloopModel.unmarshall(find(name, "model"));
    }

    @Override
    public AbstractGloopService resolveService(String name) throws GloopException {
        return AbstractGloopService.unmarshall(name, find(name, "gloop"));
    }

    @Override
    public FlatFileDescriptor resolveFlatFileDescriptor(String name) throws GloopException {
        return FlatFileDescriptor.unmarshall(GloopText.read(find(name, "ffd")));
    }

    @Override
    public Api resolveApi(String name) throws GloopException {
        return Api.unmarshall(find(name, "api"));
    }
}

// Gloop library stand-in, see README.
package io.toro.gloop.resolver;

import com.github.benmanes.caffeine.cache.Cache;

import io.toro.gloop.api.Api;
import io.toro.gloop.exception.GloopException;
import io.toro.gloop.flatfile.FlatFileDescriptor;
import io.toro.gloop.object.property.GloopModel;
import io.toro.gloop.service.AbstractGloopService;

public class CachingGloopResolver implements GloopResolver {
    private final GloopResolver delegate;
    private final Cache<String, Object> cache;

    public CachingGloopResolver(GloopResolver delegate, Cache<String, Object> cache) {
        this.delegate = delegate;
        this.cache = cache;
    }

    private interface Resolve {
        Object get() throws GloopException;
    }

    private Object cached(String name, String extension, Resolve resolve) throws GloopException {
        String key = UrlGloopResolver.key(name, extension);
        Object value = cache.getIfPresent(key);
        if (value == null) {
            value = resolve.get();
            cache.put(key, value);
        }
        return value;
    }

    @Override
    public GloopClassLoader getClassLoader() {
        return delegate.getClassLoader();
    }

    @Override
    public GloopModel resolveModel(String name) throws GloopException {
        return (GloopModel) cached(name, "model", () -> delegate.resolveModel(name));
    }

    @Override
    public AbstractGloopService resolveService(String name) throws GloopException {
        return (AbstractGloopService) cached(name, "gloop", () -> delegate.resolveService(name));
    }

    @Override
    public FlatFileDescriptor resolveFlatFileDescriptor(String name) throws GloopException {
        return (FlatFileDescriptor) cached(name, "ffd", () -> delegate.resolveFlatFileDescriptor(name));
    }

    @Override
    public Api resolveApi(String name) throws GloopException {
        return (Api) cached(name, "api", () -> delegate.resolveApi(name));
    }
}

// Gloop library stand-in, see README.
package io.toro.gloop.resolver;

import io.toro.gloop.api.Api;
import io.toro.gloop.exception.GloopException;
import io.toro.gloop.flatfile.FlatFileDescriptor;
import io.toro.gloop.object.property.GloopModel;
import io.toro.gloop.service.AbstractGloopService;

public interface GloopResolver {
    GloopClassLoader getClassLoader();

    GloopModel resolveModel(String name) throws GloopException;

    AbstractGloopService resolveService(String name) throws GloopException;

    FlatFileDescriptor resolveFlatFileDescriptor(String name) throws GloopException;

    Api resolveApi(String name) throws GloopException;
}

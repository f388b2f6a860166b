// Gloop library stand-in, see README.
package io.toro.gloop.resolver;

public interface GloopClassLoader {
    ClassLoader getUnderlyingLoader();

    Class getClass(String className) throws ClassNotFoundException;

    String getIconName(String name);

    String getIconName(Class clazz);
}

// Gloop library stand-in, see README.
package io.toro.gloop.resolver;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DefaultGloopClassLoader implements GloopClassLoader {
    private final ClassLoader underlying;
    private final GloopClassLoader parent;
    private final Map<String, Class> classes = new ConcurrentHashMap<>();

    public DefaultGloopClassLoader(ClassLoader underlying, GloopClassLoader parent) {
        this.underlying = underlying;
        this.parent = parent;
    }

    @Override
    public ClassLoader getUnderlyingLoader() {
        return underlying;
    }

    @Override
    public Class getClass(String className) throws ClassNotFoundException {
        Class found = classes.get(className);
        if (found == null) {
            try {
                found = parent != null ? parent.getClass(className) : null;
            } catch (ClassNotFoundException e) {
                // ignore
            }
            if (found == null) {
                found = Class.forName(className, false, underlying);
            }
            classes.put(className, found);
        }
        return found;
    }

    @Override
    public String getIconName(String name) {
        String iconName = UrlGloopResolver.key(name, "png");
        if (underlying.getResource(iconName) != null) {
            return iconName;
        }
        return parent != null ? parent.getIconName(name) : null;
    }

    @Override
    public String getIconName(Class clazz) {
        return getIconName(clazz.getName());
    }

    public void clearCaches() {
        classes.clear();
    }
}

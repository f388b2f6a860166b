// Gloop library stand-in, see README.
package io.toro.gloop.resolver;

import com.github.benmanes.caffeine.cache.Cache;
import com.github.benmanes.caffeine.cache.Caffeine;
import com.github.benmanes.caffeine.cache.Policy;
import com.github.benmanes.caffeine.cache.stats.CacheStats;

import java.nio.file.Path;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.function.Function;

/** Drops an entry once the file behind its key has changed. */
public class LastModifiedCache implements Cache<String, Object> {
    private final Function<String, Path> pathProvider;
    private final Cache<String, Object> cache;
    private final Map<String, Long> putTimes = new ConcurrentHashMap<>();

    public LastModifiedCache(Function<String, Path> pathProvider, Caffeine<Object, Object> builder) {
        this.pathProvider = pathProvider;
        this.cache = builder.build();
    }

    private long lastModified(String key) {
        Path path = pathProvider.apply(key);
        return path != null ? path.toFile().lastModified() : 0;
    }

    @Override
    public Object getIfPresent(String key) {
        Long putTime = putTimes.get(key);
        if (putTime != null && putTime != lastModified(key)) {
            cache.invalidate(key);
        }
        return cache.getIfPresent(key);
    }

    @Override
    public void put(String key, Object value) {
        putTimes.put(key, lastModified(key));
        cache.put(key, value);
    }

    // The rest passes straight on.
    public void invalidate(String key) { cache.invalidate(key); }
    public Object get(String key, Function<? super String, ?> mapping) { return cache.get(key, mapping); }
    public Map<String, Object> getAllPresent(Iterable<? extends String> keys) { return cache.getAllPresent(keys); }
    public Map<String, Object> getAll(Iterable<? extends String> keys, Function<? super Set<? extends String>, ? extends Map<? extends String, ?>> mapping) { return cache.getAll(keys, mapping); }
    public void putAll(Map<? extends String, ?> map) { cache.putAll(map); }
    public void invalidateAll(Iterable<? extends String> keys) { cache.invalidateAll(keys); }
    public void invalidateAll() { cache.invalidateAll(); }
    public long estimatedSize() { return cache.estimatedSize(); }
    public CacheStats stats() { return cache.stats(); }
    public ConcurrentMap<String, Object> asMap() { return cache.asMap(); }
    public void cleanUp() { cache.cleanUp(); }
    public Policy<String, Object> policy() { return cache.policy(); }
}

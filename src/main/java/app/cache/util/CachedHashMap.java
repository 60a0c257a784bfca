/*
 * An ArrayMap that caches its hashCode and clears the cache in each overridden mutator: clear,
 * put, putAll, removeAt and setValueAt.
 */
package app.cache.util;

import androidx.collection.ArrayMap;
import androidx.collection.SimpleArrayMap;

public final class CachedHashMap<K, V> extends ArrayMap<K, V> {
    public int hashCodeCache;

    @Override
    public void clear() {
        this.hashCodeCache = 0;
        super.clear();
    }

    @Override
    public int hashCode() {
        // Zero means not yet computed, so a map whose real hash is 0, such as an empty one,
        // recomputes it on every call.
        if (this.hashCodeCache == 0) {
            this.hashCodeCache = super.hashCode();
        }
        return this.hashCodeCache;
    }

    @Override
    public void putAll(SimpleArrayMap<? extends K, ? extends V> map) {
        this.hashCodeCache = 0;
        super.putAll(map);
    }

    @Override
    public V removeAt(int n) {
        this.hashCodeCache = 0;
        return super.removeAt(n);
    }

    @Override
    public V setValueAt(int n, V v) {
        this.hashCodeCache = 0;
        return super.setValueAt(n, v);
    }

    @Override
    public V put(K k, V v) {
        this.hashCodeCache = 0;
        return super.put(k, v);
    }
}

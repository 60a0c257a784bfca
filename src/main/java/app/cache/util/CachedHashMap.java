package app.cache.util;

import app.base.collection.ArrayBackedMap;
import app.base.collection.SimpleArrayBackedMap;

/**
 * Map that caches its hashCode. Every override that changes contents resets the cache to 0 first.
 */
public final class CachedHashMap<K, V> extends ArrayBackedMap<K, V> {
    public int hashCodeCache;

    @Override
    public void clear() {
        this.hashCodeCache = 0;
        super.clear();
    }

    @Override
    public int hashCode() {
        // 0 means "not computed", so a map whose real hash is 0 is recomputed on every call.
        if (this.hashCodeCache == 0) {
            this.hashCodeCache = super.hashCode();
        }
        return this.hashCodeCache;
    }

    @Override
    public void putAll(SimpleArrayBackedMap<? extends K, ? extends V> map) {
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
        // This method writes the array directly instead of calling super, so it must clear the
        // cache itself.
        this.hashCodeCache = 0;
        // keys and values alternate in the backing array, the value follows its key
        int index = (n << 1) + 1;
        // Example: n = 2 puts the key at index 4 and the value at index 5.
        Object[] values = this.array;
        Object old = values[index];
        values[index] = v;
        return (V) old;
    }

    @Override
    public V put(K k, V v) {
        this.hashCodeCache = 0;
        return super.put(k, v);
    }
}

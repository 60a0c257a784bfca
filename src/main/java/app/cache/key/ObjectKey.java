/*
 * Wraps any non-null object as a Glide cache Key. equals and hashCode delegate to the wrapped
 * object, and the disk cache key is the bytes of its toString in Key.CHARSET.
 */
package app.cache.key;

import com.bumptech.glide.load.Key;

import java.security.MessageDigest;
import java.util.Objects;

public final class ObjectKey implements Key {
    public final Object object;

    public ObjectKey(Object object) {
        // Null is rejected here, so equals, hashCode and updateDiskCacheKey never need a null check.
        Objects.requireNonNull(object, "Argument must not be null");
        this.object = object;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest digest) {
        // Two keys that are equal in memory but print differently get different disk cache
        // entries, and the reverse also holds, so the wrapped object's toString must follow its
        // identity.
        digest.update(this.object.toString().getBytes(CHARSET));
    }

    @Override
    public boolean equals(Object other) {
        if (other instanceof ObjectKey) {
            ObjectKey key = (ObjectKey) other;
            return this.object.equals(key.object);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return this.object.hashCode();
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder2 = new StringBuilder("ObjectKey{object=");
        stringBuilder2.append(this.object);
        stringBuilder2.append('}');
        return stringBuilder2.toString();
    }
}

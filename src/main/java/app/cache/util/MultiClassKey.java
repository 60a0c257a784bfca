/*
 * Holds up to three classes as a map key, with value equality and a hash over all three. The
 * no-argument constructor leaves all three null, to be set later through the public fields.
 */
package app.cache.util;

import com.bumptech.glide.util.Util;

public class MultiClassKey {
    public Class<?> first;
    public Class<?> second;
    public Class<?> third;

    public MultiClassKey() {
    }

    public MultiClassKey(Class<?> first, Class<?> second, Class<?> third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o != null) {
            // This needs an exact class match, so a subclass instance is never equal.
            if (MultiClassKey.class != o.getClass()) {
                return false;
            }
            MultiClassKey multiClassKey = (MultiClassKey) o;
            // first and second are compared with equals and must be non-null. third may be null
            // and then matches only another null.
            if (!this.first.equals(multiClassKey.first)) {
                return false;
            }
            if (!this.second.equals(multiClassKey.second)) {
                return false;
            }
            if (Util.bothNullOrEqual(this.third, multiClassKey.third)) {
                return true;
            }
            return false;
        }
        return false;
    }

    @Override
    public int hashCode() {
        return ((this.first.hashCode() * 31) + this.second.hashCode()) * 31 + (this.third != null ? this.third.hashCode() : 0);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("MultiClassKey{first=");
        sb.append(this.first);
        sb.append(", second=");
        sb.append(this.second);
        sb.append('}');
        return sb.toString();
    }
}

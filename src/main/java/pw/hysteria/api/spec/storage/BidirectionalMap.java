package pw.hysteria.api.spec.storage;

import java.util.HashMap;

/**
 * <p>This Map extension utilises a second HashMap to mirror the entries of the parent Map.</p>
 * <p>This allows bidirectional setting and getting of values via keys and in some cases, the number of steps presented
 * in the default mechanism may be reduced.</p>
 *
 * @param <A> The parametric type of the value associated with the key.
 * @param <B> The parametric type of the value associated with the A key.
 */
public final class BidirectionalMap<A, B> extends HashMap<A, B> {

    private final HashMap<B, A> mirrorHash = new HashMap<>();

    /**
     * Proxies the value <code>put</code> in the mirror map.
     *
     * @param key   The normal key to access a value from the parent Map.
     * @param value The value, which will be reversed with the key, in mirror form.
     *
     * @return The value that was added. The same as <code>value</code>.
     */
    @Override
    public final B put(A key, B value) {
        // The mirror is keyed by value, so a value already mapped from another key has its reverse
        // entry overwritten; reverseGet then returns the most recent key.
        mirrorHash.put(value, key);
        super.put(key, value);
        // Returns the new value, not the previous one that HashMap.put would return.
        return value;
    }

    /**
     * Removes a mapping from the parent and mirror {@link HashMap}s.
     *
     * @param key The parent mapping key, used by {@link HashMap} in this class.
     *
     * @return The value removed from the mapping, like a {@link HashMap}.
     */
    @Override
    public final B remove(Object key) {
        // The value removed from the parent is the key to drop from the mirror.
        B returningValue = super.remove(key);
        mirrorHash.remove(returningValue);
        return returningValue;
    }

    /**
     * Get the key associated with the given mirror key.
     *
     * @param mirrorKey The value of type {@link B} used as a mirror key to a {@link HashMap}. It's value will be
     *                  looked up in the mirror Map for an associated key.
     *
     * @return The key of type {@link A} that is mapped on the mirror {@link HashMap} with mirrorKey.
     */
    public final A reverseGet(B mirrorKey) {
        // Returns null when no key is mapped to this value.
        return mirrorHash.get(mirrorKey);
    }
}

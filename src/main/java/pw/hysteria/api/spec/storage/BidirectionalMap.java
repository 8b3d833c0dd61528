package pw.hysteria.api.spec.storage;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.function.BiFunction;
import java.util.function.Function;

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
        // The previous value's reverse entry goes if it still names this key. The mirror is keyed by
        // value, so a value already mapped from another key has its reverse entry overwritten;
        // reverseGet then returns the most recent key.
        mirrorHash.remove(super.put(key, value), key);
        mirrorHash.put(value, key);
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
        // The value removed from the parent is the key to drop from the mirror, if it names this key.
        B returningValue = super.remove(key);
        mirrorHash.remove(returningValue, key);
        return returningValue;
    }

    /**
     * Puts each mapping through {@link #put(Object, Object)}, so the mirror follows.
     */
    @Override
    public final void putAll(Map<? extends A, ? extends B> mappings) {
        for (Map.Entry<? extends A, ? extends B> mapping : mappings.entrySet()) {
            this.put(mapping.getKey(), mapping.getValue());
        }
    }

    /**
     * Puts the mapping through {@link #put(Object, Object)} if the key has no value.
     *
     * @return The current value, or <code>null</code> if the mapping was added, like a {@link HashMap}.
     */
    @Override
    public final B putIfAbsent(A key, B value) {
        B currentValue = super.get(key);
        if (currentValue == null) {
            this.put(key, value);
        }
        return currentValue;
    }

    /**
     * Puts the mapping through {@link #put(Object, Object)} if the key is mapped.
     *
     * @return The previous value, like a {@link HashMap}.
     */
    @Override
    public final B replace(A key, B value) {
        B previousValue = super.get(key);
        if (super.containsKey(key)) {
            this.put(key, value);
        }
        return previousValue;
    }

    /**
     * Puts the mapping through {@link #put(Object, Object)} if the key is mapped to oldValue.
     */
    @Override
    public final boolean replace(A key, B oldValue, B newValue) {
        if (!super.containsKey(key) || !Objects.equals(super.get(key), oldValue)) {
            return false;
        }
        this.put(key, newValue);
        return true;
    }

    /**
     * Removes the mapping through {@link #remove(Object)} if the key is mapped to value.
     */
    @Override
    public final boolean remove(Object key, Object value) {
        if (!super.containsKey(key) || !Objects.equals(super.get(key), value)) {
            return false;
        }
        this.remove(key);
        return true;
    }

    /**
     * Puts the computed value through {@link #put(Object, Object)} if the key has no value.
     */
    @Override
    public final B computeIfAbsent(A key, Function<? super A, ? extends B> mappingFunction) {
        B currentValue = super.get(key);
        if (currentValue == null && (currentValue = mappingFunction.apply(key)) != null) {
            this.put(key, currentValue);
        }
        return currentValue;
    }

    /**
     * Computes a new value for a key that has one, as {@link #compute(Object, BiFunction)} does.
     */
    @Override
    public final B computeIfPresent(A key, BiFunction<? super A, ? super B, ? extends B> remappingFunction) {
        return super.get(key) == null ? null : this.compute(key, remappingFunction);
    }

    /**
     * Puts the computed value through {@link #put(Object, Object)}, or removes the key through
     * {@link #remove(Object)} if it is <code>null</code>.
     */
    @Override
    public final B compute(A key, BiFunction<? super A, ? super B, ? extends B> remappingFunction) {
        B newValue = remappingFunction.apply(key, super.get(key));
        if (newValue == null) {
            this.remove(key);
        } else {
            this.put(key, newValue);
        }
        return newValue;
    }

    /**
     * Merges value into the key's current value, as {@link #compute(Object, BiFunction)} does.
     */
    @Override
    public final B merge(A key, B value, BiFunction<? super B, ? super B, ? extends B> remappingFunction) {
        return this.compute(key, (mappedKey, currentValue) ->
                currentValue == null ? value : remappingFunction.apply(currentValue, value));
    }

    /**
     * Puts each new value through {@link #put(Object, Object)}.
     */
    @Override
    public final void replaceAll(BiFunction<? super A, ? super B, ? extends B> function) {
        for (A key : super.keySet()) {
            this.put(key, function.apply(key, super.get(key)));
        }
    }

    /**
     * Clears the parent and mirror {@link HashMap}s.
     */
    @Override
    public final void clear() {
        super.clear();
        mirrorHash.clear();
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

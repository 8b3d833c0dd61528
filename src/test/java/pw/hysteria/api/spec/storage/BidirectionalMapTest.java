/*
 * Checks that BidirectionalMap's lookup from value back to key stays in step with the forward map.
 * Covers put, remove, replacing a value and the default Map mutators.
 */
package pw.hysteria.api.spec.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Collections;

import org.junit.Test;

public class BidirectionalMapTest {

    @Test
    public void reverseGetFollowsPutAndRemove() {
        BidirectionalMap<String, Integer> map = new BidirectionalMap<>();
        map.put("one", 1);
        map.put("two", 2);
        assertEquals("two", map.reverseGet(2));

        assertEquals(Integer.valueOf(1), map.remove("one"));
        assertNull(map.get("one"));
        assertNull(map.reverseGet(1));
        assertEquals("two", map.reverseGet(2));
    }

    @Test
    public void reverseGetForgetsAReplacedValue() {
        BidirectionalMap<String, Integer> map = new BidirectionalMap<>();
        map.put("one", 1);
        map.put("one", 11);
        // Replacing "one"'s value 1 with 11 must drop the old reverse entry, so 1 no longer leads
        // back to "one".
        assertNull(map.reverseGet(1));
        assertEquals("one", map.reverseGet(11));
    }

    @Test
    public void inheritedMutatorsKeepTheMirror() {
        BidirectionalMap<String, Integer> map = new BidirectionalMap<>();
        map.putAll(Collections.singletonMap("one", 1));
        assertEquals("one", map.reverseGet(1));
        map.putIfAbsent("two", 2);
        assertEquals("two", map.reverseGet(2));
        // merge sums 2 and 20 to 22, and the reverse entry must move from 2 to 22 even though
        // merge is an inherited Map method.
        map.merge("two", 20, Integer::sum);
        assertNull(map.reverseGet(2));
        assertEquals("two", map.reverseGet(22));
        map.clear();
        // clear must empty the reverse side as well, or 1 would still lead back to "one".
        assertNull(map.reverseGet(1));
    }
}

package pw.hysteria.api.spec.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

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
}

package com.melsanor.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

public class MemoryStoreTest {

    @Test
    public void typedReadsFallBackWhenTheStoredTypeDiffers() {
        MemoryStore store = new MemoryStore();
        store.put("n", 5);
        assertEquals("5", store.getString("n", "d"));
        assertEquals(7L, store.getLong("n", 7L));
        store.put("n", 5L);
        assertEquals(5L, store.getLong("n", 7L));
        assertFalse(store.getBoolean("n", false));
        store.remove("n");
        assertEquals("d", store.getString("n", "d"));
    }
}

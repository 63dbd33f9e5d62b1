package com.melsanor.json.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.google.gson.annotations.JsonAdapter;

import org.junit.Test;

import java.util.List;

/** The lenient Gson adapters that the beans put on fields the server sends in more than one form. */
public class LenientAdaptersTest {

    static class Bean {
        @JsonAdapter(Bin2BooleanAdapter.class) boolean on;
        @JsonAdapter(BinStr2BooleanAdapter.class) boolean flag;
        @JsonAdapter(Bin2BooleanDefaultTrueAdapter.class) boolean follow;
        @JsonAdapter(String2IntAdapter.class) int count;
        @JsonAdapter(String2LongAdapter.class) long ts;
        @JsonAdapter(Int2StringAdapter.class) String version;
        @JsonAdapter(SafeArrayDeserializer.class) List<String> tags;
    }

    private final Gson gson = new Gson();

    @Test
    public void readsEitherFormAndWritesTheServersForm() {
        Bean bean = gson.fromJson("{\"on\":\"1\",\"flag\":1,\"follow\":\"x\",\"count\":\"12\",\"ts\":\"1700000000000\",\"version\":3,\"tags\":\"none\"}", Bean.class);
        assertTrue(bean.on);
        assertTrue(bean.flag);
        assertTrue(bean.follow);
        assertEquals(12, bean.count);
        assertEquals(1700000000000L, bean.ts);
        assertEquals("3", bean.version);
        assertNull(bean.tags);

        bean = gson.fromJson("{\"on\":0,\"flag\":\"0\",\"follow\":0,\"count\":\"\",\"tags\":[\"a\"]}", Bean.class);
        assertFalse(bean.on);
        assertFalse(bean.flag);
        assertFalse(bean.follow);
        assertEquals(0, bean.count);
        assertEquals("a", bean.tags.get(0));

        String json = gson.toJson(bean);
        assertTrue(json, json.contains("\"on\":0") && json.contains("\"flag\":\"0\""));
    }
}

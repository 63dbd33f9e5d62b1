package com.library.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.gson.reflect.TypeToken;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class JsonUtilTest {

    static class Bean {
        String name;
        int count;
    }

    @Test
    public void badInputGivesNullInsteadOfThrowing() {
        assertNull(JsonUtil.Json2Object(null, Bean.class));
        assertNull(JsonUtil.Json2Object("  ", Bean.class));
        assertNull(JsonUtil.Json2Object("{\"name\":", Bean.class));
        assertNull(JsonUtil.Json2Object("[1,2]", Bean.class));
        assertNull(JsonUtil.json2Map("not json"));
        assertNull(JsonUtil.Json2ListObject("{}", new TypeToken<List<Bean>>() {
        }));
    }

    @Test
    public void roundTripsAndKeepsOnlyTheAskedKeys() {
        Bean bean = JsonUtil.Json2Object("{\"name\":\"a\",\"count\":2}", Bean.class);
        assertEquals("a", bean.name);
        Map<String, Object> map = JsonUtil.json2Map(JsonUtil.object2Json(bean));
        assertEquals(2.0, map.get("count"));
        assertEquals("{\"count\":2}", JsonUtil.convertToJsonWithKeys(bean, Arrays.asList("count", "other")));
    }
}

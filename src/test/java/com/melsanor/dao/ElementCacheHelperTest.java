package com.melsanor.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.library.base.XApplication;
import com.melsanor.bean.ElementDataBean;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Sessions being created are kept on the device and listed in their course as drafts. */
@RunWith(RobolectricTestRunner.class)
@Config(application = XApplication.class)
public class ElementCacheHelperTest {

    @After
    public void tearDown() {
        DaoManager.INSTANCE.close();
    }

    @Test
    public void draftIsListedInItsCourseUntilDeleted() {
        TinyCourse course = new TinyCourse();
        course.parentId = "g1";
        course.title = "Intro";
        course.tags = Arrays.asList("a", "b");
        ElementCacheHelper.saveTinyElement(course);

        List<ElementDataBean> drafts = ElementCacheHelper.getCacheElements("g1");
        assertEquals(1, drafts.size());
        ElementDataBean draft = drafts.get(0);
        assertTrue(draft.isDraft());
        assertEquals("Intro", draft.title);
        assertEquals(ElementCacheHelper.TYPE_TINY, draft.type);
        assertEquals(0, ElementCacheHelper.getCacheElements("g2").size());

        ElementCacheHelper.delete(draft);
        assertEquals(0, ElementCacheHelper.getCacheElements("g1").size());
    }

    @Test
    public void anElementKeepsOneDraftAndHomeworkIsKeptApart() {
        TinyCourse first = new TinyCourse();
        first.elementId = "e1";
        first.title = "v1";
        ElementCacheHelper.saveTinyElement(first);
        TinyCourse second = new TinyCourse();
        second.elementId = "e1";
        second.title = "v2";
        second.tags = Arrays.asList("x");
        ElementCacheHelper.saveTinyElement(second);
        TinyCourse answer = new TinyCourse();
        answer.parentId = "hw";
        answer.elementId = "e1";
        ElementCacheHelper.saveTinyHomework(answer);

        DaoManager.INSTANCE.getDaoSession().clear();
        TinyCourse read = ElementCacheHelper.getTinyCourseByElementId("e1");
        assertEquals("v2", read.title);
        assertEquals(Arrays.asList("x"), read.tags);
        assertEquals(2, DaoManager.INSTANCE.getDaoSession().getTinyCourseDao().count());

        ElementCacheHelper.deleteTinyElement("e1");
        assertNull(ElementCacheHelper.getTinyCourseByElementId("e1"));
        assertEquals(1, DaoManager.INSTANCE.getDaoSession().getTinyCourseDao().count());
    }
}

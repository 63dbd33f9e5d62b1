package com.melsanor.http.api.body.template;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.library.base.XApplication;
import com.melsanor.model.SessionData;
import com.melsanor.model.SessionMouldData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A session template as e_getTemplateById answers it, and the session it starts. */
@RunWith(RobolectricTestRunner.class)
@Config(application = XApplication.class)
public class ElementTemplateGetTest {

    @Test
    public void templateBecomesTheSessionItStartsWithTaggedKeywords() {
        ApiElementTemplateGet get = new ApiElementTemplateGet();
        get.setResult("{\"templateInfo\":{\"id\":\"t1\",\"name\":\"Weekly quiz\",\"desc\":\"d\",\"sessionType\":10,"
                + "\"templateSetup\":[]},\"questionArr\":[],"
                + "\"extendData\":{\"keyword\":[{\"id\":\"k1\",\"keyword\":\"sales\"}],"
                + "\"shielded_keyword\":[{\"id\":\"k2\",\"keyword\":\"spam\"}]}}");
        SessionMouldData mould = get.mouldData;
        assertEquals("t1", mould.templateInfo.id);
        // the empty templateSetup array still becomes the template's setup
        assertNotNull(mould.templateInfo.setup);
        assertEquals("1", mould.extendData.like_keyword.get(0).type);
        assertEquals("sales", mould.extendData.like_keyword.get(0).keyword);
        assertEquals("2", mould.extendData.shielded_keyword.get(0).type);

        SessionData session = mould.toSession();
        assertEquals("Weekly quiz", session.sessionInfo.sessionTitle);
        assertEquals(10, session.sessionInfo.sessionType);
        assertEquals("Weekly quiz", mould.toTinyCourse().title);
    }

    @Test
    public void missingOrWrongTemplatesStartNothing() {
        ApiElementTemplateGet get = new ApiElementTemplateGet();
        get.setResult("{\"extendData\":[]}");
        assertNull(get.mouldData.toSession());
        assertNull(get.mouldData.toTinyCourse());
        assertEquals(0, get.mouldData.getQuestionArr().size());

        ApiElementTemplateGet wrong = new ApiElementTemplateGet();
        wrong.setResult("[]");
        assertNull(wrong.mouldData);
    }
}

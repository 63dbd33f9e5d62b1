package com.melsanor.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import com.library.base.XApplication;
import com.melsanor.http.api.body.ApiElementGet;
import com.melsanor.http.api.body.ApiElementSave;
import com.melsanor.model.GroupData;
import com.melsanor.model.SessionData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Elements as the element APIs send them, and as the app sends them back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = XApplication.class)
public class ElementBeanJsonTest {

    private static final String ELEMENT = "{\"parentId\":\"g1\",\"parentType\":\"1\",\"elementId\":\"e9\","
            + "\"elementData\":{\"title\":\"Week 1\",\"type\":%s,\"desc\":\"d\",\"isRequire\":\"1\","
            + "\"is_top\":\"1\",\"lock_status\":2,\"learn_status\":2,\"permission\":\"all\","
            + "\"tags\":[{\"id\":\"t1\",\"tag\":\"sales\"}],\"setup\":{\"type_name\":\"Live\"}}}";

    @Test
    public void elementGetAnswerBecomesTheElementOfItsType() {
        ApiElementGet live = new ApiElementGet();
        live.element.elementId = "e9";
        live.setResult(String.format(ELEMENT, "18"));
        assertTrue(live.dataResult instanceof LiveShowBean);
        assertEquals("all", ((LiveShowBean) live.dataResult).permission);
        assertEquals("g1", live.element.parentId);
        assertEquals("g1", live.dataResult.parentId);

        ApiElementGet video = new ApiElementGet();
        video.setResult(String.format(ELEMENT, "11"));
        ElementDataBean bean = video.dataResult;
        assertFalse(bean instanceof LiveShowBean);
        assertEquals("Week 1", bean.title);
        assertEquals("e9", bean.elementId);
        assertTrue(bean.isRequire() && bean.isTop() && bean.isStudied());
        assertTrue(bean.isLocked() && bean.isPhaseEvaluationLocked());
        assertEquals("Live", bean.getTypeName());
        assertEquals("sales", bean.tags.get(0).tag);
    }

    @Test
    public void missingOrWrongFieldsLeaveDefaults() {
        ElementDataBean bean = new ElementDataBean();
        bean.responseJson("{\"title\":\"only\"}");
        assertEquals("only", bean.title);
        assertEquals(0, bean.type);
        assertFalse(bean.isRequire() || bean.isLocked() || bean.isPrivate());
        assertNull(bean.setup);

        bean.responseJson("{\"title\":\"other\",\"type\":\"not a number\"}");
        assertEquals("broken JSON changes nothing", "only", bean.title);

        ApiElementGet api = new ApiElementGet();
        api.setResult("{\"parentId\":\"g1\"}");
        assertNull(api.dataResult);
    }

    @Test
    public void extendCarriesTheElementsResources() {
        ElementDataBean bean = new ElementDataBean();
        bean.responseJson("{\"title\":\"Live\",\"extend\":{\"estimated_start_ts\":\"1765300000\","
                + "\"local_video_calculate_expressiveness\":\"1\",\"videoResourceInfoE\":{\"url\":\"http://127.0.0.1/v.mp4\"}}}");
        assertEquals("1765300000", bean.extend.estimated_start_ts);
        assertTrue(bean.extend.localVideoCalculateExpressiveness());
        assertEquals("http://127.0.0.1/v.mp4", bean.extend.videoResourceInfoE.url);
        assertNull(bean.extend.resourceInfoBean);

        bean.responseJson("{\"title\":\"Live\",\"extend\":{}}");
        assertFalse(bean.extend.localVideoCalculateExpressiveness());
    }

    @Test
    public void elementTravelsThroughParcelAndSaveAndSession() {
        ApiElementGet api = new ApiElementGet();
        api.setResult(String.format(ELEMENT, "11"));
        ElementDataBean bean = api.dataResult;
        bean.dbId = 42L;
        bean.setPrivate(true);
        bean.setDraft(true);

        Parcel parcel = Parcel.obtain();
        bean.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        ElementDataBean copy = ElementDataBean.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        assertEquals(Long.valueOf(42L), copy.dbId);
        assertEquals("Week 1", copy.title);
        assertTrue(copy.isPrivate() && copy.isDraft());

        ElementBean element = new ElementBean();
        element.parentId = "g1";
        element.parentType = "1";
        element.elementData = copy;
        ApiElementSave save = new ApiElementSave();
        save.setElement(element);
        assertEquals("", save.getBody().get("element_id"));
        save.setResult("{\"elementId\":\"e10\"}");
        assertEquals("e10", element.elementId);
        assertEquals("e10", copy.elementId);

        SessionData session = copy.toSession();
        assertEquals("e10", session.sessionInfo.sessionId);
        assertTrue(session.sessionInfo.isPrivate());
        GroupData group = copy.toGroup();
        assertEquals("g1", group.groupInfo.groupId);
    }
}

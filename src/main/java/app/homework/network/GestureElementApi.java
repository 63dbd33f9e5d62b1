package app.homework.network;

import com.melsanor.activity.session.normal.edit.homework.gesture.bean.GestureData;

import java.util.List;

import lw.e;

import sz.f;
import sz.t_2;

/**
 * Fetches the gesture data list for one element, sent under element_id.
 */
public interface GestureElementApi {

    @f("v1/gesture-practice/element-detail")
    e<List<GestureData>> fetchElementDetail(@t_2("element_id") String eid);
}

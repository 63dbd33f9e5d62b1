/*
 * Holds a homework selection change for one element and flattens it into a request map.
 * createSelected builds the status-2 case that isSelected tests. isUnchanged reports when neither
 * id list is set and the select-all flag is 0.
 */
package app.homework.model;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

import util.ListUtil;

/**作业精选实体*/
public class HomeworkSelectParams {
    @SerializedName("element_id")
    public String elementId;

    /** 精选状态*/
    @SerializedName("status")
    public int status; //2-已添加

    /**精选作业id列表*/
    @SerializedName("select_homework_ids")
    public String selectHomeworkIds;

    /**取消精选作业id列表*/
    @SerializedName("unselect_homework_ids")
    public String unselectHomeworkIds;

    @SerializedName("relation_practice_id")
    public String lorreNixId;
    @SerializedName("is_select_all")
    public int isSelectAll;


    public HomeworkSelectParams() {

    }

    public HomeworkSelectParams(String lorreNixId) {
        this.lorreNixId = lorreNixId;
    }


    /**获取精选状态参数*/
    public static HomeworkSelectParams createSelected() {
        HomeworkSelectParams p = new HomeworkSelectParams();
        p.status = 2;
        return p;
    }

    /**转换为参数Map*/
    public Map toMap() {
        HashMap m = new HashMap();
        // The three optional keys are added only when ListUtil.isNotEmpty accepts the value;
        // otherwise the key is left out of the map entirely.
        if (ListUtil.isNotEmpty(lorreNixId)) {
            m.put("relation_practice_id", lorreNixId);
        }
        if (ListUtil.isNotEmpty(selectHomeworkIds)) {
            m.put("select_homework_ids", selectHomeworkIds);
        }
        if (ListUtil.isNotEmpty(unselectHomeworkIds)) {
            m.put("unselect_homework_ids", unselectHomeworkIds);
        }

        // These three keys are written on every call, so a null elementId is stored as a null
        // value and unset numeric fields go out as 0.
        m.put("is_select_all", isSelectAll);
        m.put("element_id", elementId);
        m.put("status", status);

        return m;
    }

    /** Nothing was selected or unselected, nor all selected. */
    public boolean isUnchanged() {
        return !ListUtil.isNotEmpty(selectHomeworkIds) && !ListUtil.isNotEmpty(unselectHomeworkIds) && isSelectAll == 0;
    }

    public boolean isSelected() {
        return status == 2;
    }
}

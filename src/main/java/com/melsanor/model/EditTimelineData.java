package com.melsanor.model;

import com.melsanor.dao.Attitude;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The timeline marks of a homework as the server keeps them.
 */
public class EditTimelineData implements Serializable {

    private static final long serialVersionUID = 1L;

    public List<TimeLineCommentInfo> list;

    /** The marks as timeline attitudes of the homework, in timeline order. */
    public ArrayList<Attitude> parseAttitudes(String homeworkId) {
        ArrayList<Attitude> attitudes = new ArrayList<>();
        if (list == null) {
            return attitudes;
        }
        for (TimeLineCommentInfo info : list) {
            if (info == null) {
                continue;
            }
            Attitude attitude = new Attitude(homeworkId, info.type, info.timestamp);
            attitude.content = info.content;
            attitude.duration = info.duration;
            attitude.isPraise = info.is_praise;
            attitude.isPrivate = info.is_private;
            attitudes.add(attitude);
        }
        java.util.Collections.sort(attitudes);
        return attitudes;
    }

    /** The changed attitudes as the save API takes them. */
    public static List<TimeLineCommentInfo> valueOf(List<Attitude> attitudes) {
        List<TimeLineCommentInfo> infos = new ArrayList<>();
        if (attitudes == null) {
            return infos;
        }
        for (Attitude attitude : attitudes) {
            TimeLineCommentInfo info = new TimeLineCommentInfo();
            info.id = attitude.id == null ? null : String.valueOf(attitude.id);
            info.timestamp = attitude.timestamp;
            info.type = attitude.type;
            info.content = attitude.content;
            info.duration = attitude.duration;
            info.is_praise = attitude.isPraise;
            info.is_private = attitude.isPrivate;
            info.operation = attitude.operation;
            infos.add(info);
        }
        return infos;
    }
}

package app.docimg;

import app.homework.result.b_2;

import lw.e;

import sz.c_2;
import sz.f;
import sz.o_2;
import sz.t_2;

public interface DocToImgApi {

    /**
     * The same id goes out as resource_id here and as resource_ids in the status query below.
     */
    @sz.e
    @o_2("nwapi/resource/doc-to-img")
    e<b_2> convertDocToImg(@c_2("type") String elementType,
                           @c_2("resource_id") String groupId,
                           @c_2("need_notes") String needNotes,
                           @c_2("url") String url);

    /**
     * Polls conversion status; groupId is sent as resource_ids, matching the resource_id used by
     * convertDocToImg.
     */
    @f("nwapi/resource/doc-to-img-status")
    e<b_2> queryDocToImgStatus(@t_2("type") String elementType,
                               @t_2("resource_ids") String groupId);
}

package app.gesture5;

import app.homework.result.b_2;

import sz.c_2;
import sz.e;
import sz.o_2;

public interface SaveExtraApi {

    /**
     * Sends the file URL as presentation_recording for the given homework.
     */
    @e
    @o_2("v1/homework/save-extra")
    lw.e<b_2> saveExtra(@c_2("homework_id") String homeworkId,
                        @c_2("presentation_recording") String fileUrl
    );

}

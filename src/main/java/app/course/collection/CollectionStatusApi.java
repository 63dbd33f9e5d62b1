package app.course.collection;

import app.homework.result.ResponseBodyWrapper;
import lw.e;
import sz.f;
import sz.t_2;

public interface CollectionStatusApi {

    /**
     * ids goes as one string in obj_ids, alongside obj_type.
     */
    @f("uapi/v1/collections/is-collected-multi")
    e<ResponseBodyWrapper> isCollectedMulti(@t_2("obj_ids") String ids, @t_2("obj_type") String objectType);
}

package app.homework.network;

import app.homework.model.PageList;
import app.homework.result.ResponseBodyWrapper;

import lw.e;

import sz.c_2;
import sz.f;
import sz.o_2;
import sz.t_2;

public interface PresentationApi {

    /**
     * Lists the presentations of one element as a PageList.
     */
    @f("v1/homework/get-presentation-list")
    e<PageList> fetchPresentationList(@t_2("element_id") String elementId);

    /**
     * Saves one element's presentation config; presentations goes as a single string, with type
     * alongside.
     */
    @sz.e
    @o_2("v1/homework/save-presentation-config")
    e<ResponseBodyWrapper> savePresentationConfig(@c_2("element_id") String ele, @c_2("type") int type,
                                                  @c_2("presentations") String presentations);
}

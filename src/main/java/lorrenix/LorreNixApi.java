package lorrenix;

import java.util.Map;

import app.homework.result.ResponseStatusBody;

import lw.e;

import sz.d;
import sz.f;
import sz.o_2;
import sz.t_2;

/**
 * Endpoints for saving and reading a relation practice. The get call passes elementId as
 * element_id.
 */
public interface LorreNixApi {
    @o_2("v1/element/save-relation-practice")
    @sz.e
    e<ResponseStatusBody> saveLorreNix(@d Map<String, Object> body);

    @f("v1/element/get-relation-practice")
    e<LorreNixInfo> getLorreNix(@t_2("element_id") String elementId);
}

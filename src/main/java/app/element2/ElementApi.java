package app.element2;

import call.ApiCall;

import http.Api;
import http.FormField;
import http.Post;

public interface ElementApi {

    /**
     * element_data goes as one pre-built string. The result type is Object, so callers get an
     * untyped body.
     */
    @Api
    @Post("v1/element/save")

    ApiCall<Object> saveElement(@FormField(value = "parent_id") String parentId,
                                @FormField(value = "parent_type") String parentType,
                                @FormField(value = "element_id") String elementId,
                                @FormField(value = "element_data") String jData);


}

package app.element2;

import call.ApiCall;

import http.Api;
import http.FormField;
import http.Post;

public interface SetupApi {

    /**
     * Takes parentType before parentId, the reverse of ElementApi.saveElement.
     */
    @Api
    @Post("v1/setup/save")

    ApiCall<Object> saveSetup(@FormField(value = "parent_type") String parentType,
                              @FormField(value = "parent_id") String parentId,
                              @FormField(value = "setup_data") String setupData);

}

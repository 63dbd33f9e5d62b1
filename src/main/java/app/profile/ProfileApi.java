package app.profile;

import java.util.Map;

import lw.e;

import sz.f;
import sz.u_2;

public
interface ProfileApi {

    /**
     * All request parameters are passed in as a single name-to-value map.
     */
    @f("v1/user/get-profile-url")
    e<ProfileUrl> fetchProfileUrl(
            @u_2 Map<String, String> params
    );

}

package api.session;

import app.homework.result.b_2;

import sz.c_2;
import sz.e;
import sz.f;
import sz.o_2;
import sz.t_2;

/**
 * Endpoint paths and field names are plain strings, and changing one changes the request sent.
 */
public interface SessionApi {
    @e
    @o_2("openSession")
    lw.e<b_2> openSession(@c_2("sessionId") String sessionId, @c_2("sessionStat") String sessionStat);

    @f("appLogin")
    lw.e<b_2> appLogin(@t_2("code") String code, @t_2("shareLink") String shareLink);

    @f("makeShareLink")
    lw.e<b_2> makeShareLink(@t_2("groupId") String groupId);
}

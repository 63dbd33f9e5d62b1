package app.analytics;

import java.util.Map;

import app.homework.result.ResponseBodyWrapper;
import lw.e;
import sz.f;
import sz.u_2;

public interface GifLogApi {

    /**
     * Receives LogEvent.toMap(), so only non-empty fields reach hm.gif.
     */
    @f("hm.gif")
    e<ResponseBodyWrapper> fetchLog(@u_2 Map<String, String> params);
}

package app.api.setup;

import okhttp3.ResponseBody;
import retrofit2.Call;
import sz.c_2;
import sz.e;
import sz.o_2;

public interface MessageReadApi {

    /**
     * channel is a string here, though MessageApi sends channel as an int.
     */
    @e
    @o_2("v1/message/read-channel")
    Call<ResponseBody> readChannel(@c_2("channel") String channel);
}

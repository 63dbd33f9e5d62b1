package com.melsanor.asr.service.umu.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.google.protobuf.ByteString;
import com.melsanor.asr.RecognizeResultSliceType;
import com.melsanor.asr.StreamingRecognizeResponse;
import com.melsanor.asr.StreamingRecognizeResponseResult;
import com.melsanor.asr.WordInfo;
import com.melsanor.asr.service.umu.constant.ASRException;
import com.melsanor.websocket.Response;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ASRPushResponseParserTest {

    private final List<Object> results = new ArrayList<>();
    private final ASRPushResponseParser parser = new ASRPushResponseParser(results::add);

    /** A frame as the socket hands it over: the pushed bytes read back as a Response. */
    private static Response pushed(String path, ByteString body) throws Exception {
        byte[] wire = Response.newBuilder().setStatusCode(200).setPath(path).setBody(body).build().toByteArray();
        return Response.parseFrom(wire);
    }

    @Test
    public void aStreamingPushGivesItsResultEvenWithAnErrorCode() throws Exception {
        StreamingRecognizeResponse response = StreamingRecognizeResponse.newBuilder()
                .setCode(3)
                .setMessage("slow")
                .setResult(StreamingRecognizeResponseResult.newBuilder()
                        .setFixedText("hello world").setSliceType(RecognizeResultSliceType.End).setIndex(2)
                        .setStart(100).setEnd(900)
                        .addWordInfos(WordInfo.newBuilder().setWord("hello").setStart(100).setEnd(400).build())
                        .addWordInfos(WordInfo.newBuilder().setWord("world").setStart(450).setEnd(900).build()).build())
                .build();

        parser.parseResponse(pushed("asr/streaming", response.toByteString()));

        assertEquals(1, results.size());
        StreamingRecognizeResponseResult result = (StreamingRecognizeResponseResult) results.get(0);
        assertEquals("hello world", result.getFixedText());
        assertEquals(RecognizeResultSliceType.End, result.getSliceType());
        assertEquals(2, result.getIndex());
        assertEquals(2, result.getWordInfosCount());
        assertEquals("world", result.getWordInfos(1).getWord());
        assertEquals(450, result.getWordInfos(1).getStart());
    }

    @Test
    public void otherPathsAndEmptyResultsGiveNothing() throws Exception {
        ByteString withResult = StreamingRecognizeResponse.newBuilder()
                .setResult(StreamingRecognizeResponseResult.newBuilder().setPartialText("hi").build()).build().toByteString();
        parser.parseResponse(pushed("im/message", withResult));
        parser.parseResponse(pushed("asr/streaming", StreamingRecognizeResponse.newBuilder().setCode(5).build().toByteString()));
        assertTrue(results.isEmpty());
    }

    @Test
    public void aBodyThatIsNoResponseIsAnInvalidProtocolBufferError() throws Exception {
        Response garbage = pushed("asr/streaming", ByteString.copyFrom(new byte[]{(byte) 0xff, (byte) 0xff, (byte) 0xff}));
        ASRException e = assertThrows(ASRException.class, () -> parser.parseResponse(garbage));
        assertEquals(ASRException.ASRErrorCode.INVALID_PROTOCOL_BUFFER, e.errorCode);
    }
}

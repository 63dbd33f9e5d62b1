/*
 * Wraps two native audio libraries behind static calls that report a single integer result through
 * ResultCallback. mixAudio and pcmToWav hand the work to AudioMain and pass on its end code.
 * convertToMp3 configures Mp3Converter and runs the conversion on its own thread. Start and
 * progress events from the native side are dropped, so callers learn only the outcome.
 */
package mediautil;

import com.medialib.audioeditc.AudioMain;
import com.medialib.audioeditc.HandleCallback;
import com.medialib.audioeditc.MixParam;
import com.melsanor.componentservice.media.bean.AudioMixParamBean;
import com.melsanor.componentservice.media.bean.ConvertedParamBean;

import java.io.File;

import jaygoo.library.converter.Mp3Converter;

public abstract class AudioHelper {

    /**
     * Copies the fade, loop, start offset and volume settings from the bean into the native
     * MixParam. The callback fires once, from onEnd, with the library's return code.
     */
    public static void mixAudio(String bgmPath,String vocalPath,String outputPath,AudioMixParamBean mixParamBean,ResultCallback callback){
        MixParam mixParam = new MixParam();
        mixParam.testStr = "test!";
        mixParam.fadeIn = mixParamBean.fadeIn;
        mixParam.fadeInSec = mixParamBean.fadeInSec;
        mixParam.fadeOut = mixParamBean.fadeOut;
        mixParam.fadeOutSec = mixParamBean.fadeOutSec;
        mixParam.loop = mixParamBean.loop;
        mixParam.startSec = mixParamBean.startSec;
        mixParam.volumeRate = mixParamBean.volumeRate;
        AudioMain.mixAudio(bgmPath,vocalPath,outputPath,mixParam,new HandleCallback() {

            @Override
            public void onBegin() {

            }

            @Override
            public void onCallback(String msg, int progress) {

            }

            @Override
            public void onEnd(int retCode) {
                callback.onResult(retCode);
            }

        });
    }

    /**
     * pcm to mp3
     */
    public static void convertToMp3(String pcmPath, String outputPath, ConvertedParamBean convertedParamBean, ResultCallback callback) {
        // A null bean or callback ends the call silently, with no result reported.
        if (null == convertedParamBean || null == callback) {
            return;
        }
        File pcmFile = new File(pcmPath);
        // A path that is not an existing regular file reports -1 at once, on the caller's thread.
        if (!pcmFile.isFile()) {
            callback.onResult(-1);
            return;
        }
        // The converter gets its input and output rates, channel count and quality before the
        // worker thread starts using it.
        Mp3Converter.init(convertedParamBean.inSampleRate, convertedParamBean.channel, convertedParamBean.inBitRate,
                convertedParamBean.outSampleRate, convertedParamBean.outBitRate, convertedParamBean.quality);
        // Conversion runs on a new thread, so the result callback arrives on that thread, not the
        // caller's.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Mp3Converter.convertMp3(pcmPath, outputPath);
                int bytes = (int) Mp3Converter.getConvertBytes();
                callback.onResult(bytes == -1 ? 0 : -1);
            }
        }).start();
    }

    /** pcm to wav */
    public static void pcmToWav(String pcmPath, String outputPath, ConvertedParamBean convertedParamBean, ResultCallback callback) {
        File pcmFile = new File(pcmPath);
        if (!pcmFile.isFile()) {
            callback.onResult(-1);
            return;
        }
        // Only the channel count from the bean is used for the WAV conversion.
        AudioMain.pcmToWav(pcmPath,outputPath,convertedParamBean.channel,new HandleCallback() {
            @Override
            public void onBegin() {

            }

            @Override
            public void onCallback(String msg, int progress) {

            }

            @Override
            public void onEnd(int retCode) {
                callback.onResult(retCode);
            }
        });
    }

    public interface ResultCallback {

        void onResult(int retCode);
    }
}

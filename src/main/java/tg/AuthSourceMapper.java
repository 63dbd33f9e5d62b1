/*
 * RxJava Function that maps a ParamsBuilder to the Observable returned by
 * AuthUrlResolver.resolveAuthSource, so it can be passed to operators such as flatMap. apply only
 * casts the input and delegates through map to mapSource. SourceRequest is a PendingUploadItem
 * that carries a file path, thumbnail and cover URLs, and a map of extras.
 */
package tg;

import com.melsanor.business.source.auth.ParamsBuilder;

import java.util.Map;

import authurl.AuthUrlResolver;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.functions.Function;
import app.resource2.PendingUploadItem;

public class AuthSourceMapper implements Function {


    public Observable map(ParamsBuilder source) {
        return mapSource(source);
    }

    @Override
    public Object apply(Object o) {
        // Any input that is not a ParamsBuilder throws ClassCastException here.
        return map((ParamsBuilder) o);
    }

    public final Observable mapSource(ParamsBuilder source) {

        return AuthUrlResolver.resolveAuthSource(source);
    }

    public static class SourceRequest extends PendingUploadItem {

        public Map extras;

        public SourceRequest(String filePath, String thumbUrl, String coverUrl, Map extras) {
            this.filePath = filePath;
            this.extras = extras;
            this.thumbUrl = thumbUrl;
            this.coverUrl = coverUrl;
        }

        public static SourceRequest of(String filePath, String thumbUrl, String coverUrl, Map extras) {
            return new SourceRequest(filePath, thumbUrl, coverUrl, extras);
        }
    }

}

/*
 * Turns a request object into an Observable that emits either an auth result or a plain file path,
 * using one mapper per request kind. Each resolve method builds or takes its input and, on null,
 * calls the matching mapper's map(null) directly; that call returns an Observable of an empty
 * string and never touches the io scheduler. Otherwise the value is wrapped with Observable.just,
 * subscribed on the RxJava io scheduler and flatMapped through the mapper. Each mapper reads the
 * auth kind from thumbUrl ("Video" or "Pic") and otherwise emits filePath.
 */
package authurl;

import android.text.TextUtils;

import com.melsanor.business.source.auth.ParamsBuilder;
import com.melsanor.business.source.auth.UrlBuilder;
import com.melsanor.support.log.UMULog;

import app.auth.picture.PicAuthRule;
import app.auth2.AuthRequestHandler;
import app.localauth.AuthParamsBean;
import app.localauth.LocalAuthHandler;
import app.resource2.ResourceItem2;
import auth.VideoAuthRuleFactory;

import tg.AuthSourceMapper.SourceRequest;

import io.reactivex.rxjava3.schedulers.Schedulers;

import io.reactivex.rxjava3.core.Observable;

import io.reactivex.rxjava3.functions.Function;

public abstract class AuthUrlResolver {

    /**
     * The builder's result must be a ResourceItem2, since MediaUrlMapper.apply casts to it; a
     * ClassCastException thrown inside flatMap reaches subscribers as an error.
     */
    public static Observable resolveAuthFile(final UrlBuilder urlBuilder) {
        final Object built = urlBuilder.build();
        if (built == null) {
            // The null path returns synchronously with no scheduler, so subscribers get "" on the
            // subscribing thread.
            return new MediaUrlMapper().map(null);
        }
        return Observable
                .just(built)
                .subscribeOn(Schedulers.io())
                .flatMap(new MediaUrlMapper());
    }

    /**
     * The built value must be a SourceRequest for PicUrlMapper.apply's cast.
     */
    public static Observable resolveAuthSource(final ParamsBuilder paramsBuilder) {
        final Object built = paramsBuilder.build();
        if (built == null) {
            return new PicUrlMapper().map(null);
        }
        return Observable
                .just(built)
                .subscribeOn(Schedulers.io())
                .flatMap(new PicUrlMapper());
    }

    /**
     * Unlike the other two resolve methods, the argument itself is checked for null, because there
     * is no builder.
     */
    public  static Observable resolveDownload(final AuthParamsBean mediaInfo){
        if (mediaInfo == null) {
            return new AuthFileMapper().map(null);
        }
        return Observable
                .just(mediaInfo)
                .subscribeOn(Schedulers.io())
                .flatMap(new AuthFileMapper());

    }

    public static class MediaUrlMapper implements Function {
        /**
         * Emits exactly one value: "" for null input, an auth result for "Video" or "Pic", or
         * filePath for any other thumbUrl, including null.
         */
        public Observable map(final ResourceItem2 s) {
            Observable observable;
            if (s == null) {
                UMULog.d("s==null");
                observable = Observable.just("");
                return observable;
            }
            UMULog.d("s.authType： " + s.thumbUrl);
            if ("Video".equals(s.thumbUrl)) {
                return Observable.just(new VideoAuthRuleFactory().resolveAuth(s));
            } else if ("Pic".equals(s.thumbUrl)) {
                return Observable.just(new PicAuthRule().resolveAuthParams(s));
            }
            return Observable.just(s.filePath);
        }

        @Override
        public Object apply(Object o) {
            // flatMap calls this and flattens the single-value Observable returned by map.
            return map((ResourceItem2) o);
        }
    }

    public static class PicUrlMapper implements Function {
        public Observable map(final SourceRequest s) {
            Observable observable;
            if (s == null) {
                UMULog.d("s==null");
                observable = Observable.just("");
                return observable;
            }
            // Only "Pic" is resolved here, through AuthRequestHandler; "Video" falls through to
            // filePath.
            if ("Pic".equals(s.thumbUrl)) {
                return Observable.just(new AuthRequestHandler().resolve(s));
            }
            return Observable.just(s.filePath);
        }

        @Override
        public Object apply(Object o) {
            return map((SourceRequest) o);
        }
    }

    public static class AuthFileMapper implements Function {
        public Observable map(final AuthParamsBean s) {
            Observable observable;
            if (s == null) {
                UMULog.d("s==null");
                observable = Observable.just("");
                return observable;
            }
            UMULog.d("s.authType： " + s.thumbUrl);
            // Auth runs only when homeworkId is non-empty, and both "Video" and "Pic" make the
            // same LocalAuthHandler.resolveAuth call; every other case emits filePath.
            if (!TextUtils.isEmpty(s.homeworkId)) {
                if ("Video".equals(s.thumbUrl)) {
                    return Observable.just(new LocalAuthHandler().resolveAuth(s));
                } else if ("Pic".equals(s.thumbUrl)) {
                    return Observable.just(new LocalAuthHandler().resolveAuth(s));
                }
            }
            return Observable.just(s.filePath);
        }

        @Override
        public Object apply(Object o) {
            return map((AuthParamsBean) o);
        }
    }
}

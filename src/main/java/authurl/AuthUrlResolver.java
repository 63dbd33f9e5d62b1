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

import lw.n_2;

import nw.h_2;

public abstract class AuthUrlResolver {

    /**
     * Each resolver wraps the built input and maps it through its mapper. A null input maps to an
     * empty string.
     */
    public static n_2 resolveAuthFile(final UrlBuilder urlBuilder) {
        return n_2
                .u(urlBuilder.build())
                .K(Schedulers.b())
                .l(new MediaUrlMapper());
    }

    public static n_2 resolveAuthSource(final ParamsBuilder paramsBuilder) {
        return n_2
                .u(paramsBuilder.build())
                .K(Schedulers.b())
                .l(new PicUrlMapper());
    }

    public  static n_2 resolveDownload(final AuthParamsBean mediaInfo){
        return n_2
                .u(mediaInfo)
                .K(Schedulers.b())
                .l(new AuthFileMapper());

    }

    /**
     * Compares thumbUrl with the type names Video and Pic. Any other value returns filePath
     * unchanged.
     */
    public static class MediaUrlMapper implements h_2 {
        public n_2 map(final ResourceItem2 s) {
            n_2 observable;
            if (s == null) {
                UMULog.d("s==null");
                observable = n_2.u("");
                return observable;
            }
            UMULog.d("s.authType： " + s.thumbUrl);
            if ("Video".equals(s.thumbUrl)) {
                return n_2.u(new VideoAuthRuleFactory().resolve(s));
            } else if ("Pic".equals(s.thumbUrl)) {
                return n_2.u(new PicAuthRule().resolve(s));
            }
            return n_2.u(s.filePath);
        }

        /**
         * Any input other than ResourceItem2 throws ClassCastException.
         */
        @Override
        public Object apply(Object o) {
            return map((ResourceItem2) o);
        }
    }

    /**
     * Only Pic requests are resolved. Every other type passes url through unchanged.
     */
    public static class PicUrlMapper implements h_2 {
        public n_2 map(final SourceRequest s) {
            n_2 observable;
            if (s == null) {
                UMULog.d("s==null");
                observable = n_2.u("");
                return observable;
            }
            if ("Pic".equals(s.authType)) {
                return n_2.u(new AuthRequestHandler().resolve(s));
            }
            return n_2.u(s.url);
        }

        @Override
        public Object apply(Object o) {
            return map((SourceRequest) o);
        }
    }

    /**
     * Resolution needs a non-empty homeworkId. Without one, or for a type other than Video or Pic,
     * url passes through. Both types use the same handler.
     */
    public static class AuthFileMapper implements h_2 {
        public n_2 map(final AuthParamsBean s) {
            n_2 observable;
            if (s == null) {
                UMULog.d("s==null");
                observable = n_2.u("");
                return observable;
            }
            UMULog.d("s.authType： " + s.authType);
            if (!TextUtils.isEmpty(s.homeworkId)) {
                if ("Video".equals(s.authType)) {
                    return n_2.u(new LocalAuthHandler().resolve(s));
                } else if ("Pic".equals(s.authType)) {
                    return n_2.u(new LocalAuthHandler().resolve(s));
                }
            }
            return n_2.u(s.url);
        }

        @Override
        public Object apply(Object o) {
            return map((AuthParamsBean) o);
        }
    }
}

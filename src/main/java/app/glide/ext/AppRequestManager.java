package app.glide.ext;

import android.content.Context;
import android.net.Uri;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;

import o0.j_2;
import o0.p_2;

/**
 * Request manager that only ever produces `FileRequestBuilder` instances and `AppRequestOptions`.
 * The overrides below depend on that for their casts.
 */
public class AppRequestManager extends RequestManager {

    public AppRequestManager(com.bumptech.glide.Glide glide, j_2 lifecycle, p_2 treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @Override
    public void A(RequestOptions requestOptions) {
        // Options already of the subclass are passed through unchanged. Any other `RequestOptions`
        // are applied onto a fresh `AppRequestOptions`, so the superclass only ever stores the
        // subclass.
        if (requestOptions instanceof AppRequestOptions) {
            super.A(requestOptions);
        } else {
            super.A(new AppRequestOptions().a(requestOptions));
        }
    }

    /**
     * Every builder is created here. The narrowing casts below hold only when the superclass
     * builds through this method.
     */
    @Override
    public FileRequestBuilder h(Class resourceClass) {
        return new FileRequestBuilder(a, this, resourceClass, b);
    }

    @Override
    public FileRequestBuilder i() {
        return (FileRequestBuilder) super.i();
    }

    @Override
    public FileRequestBuilder k() {
        return (FileRequestBuilder) super.k();
    }

    @Override
    public FileRequestBuilder o() {
        return (FileRequestBuilder) super.o();
    }

    @Override
    public FileRequestBuilder s(Uri uri) {
        return (FileRequestBuilder) super.s(uri);
    }

    @Override
    public FileRequestBuilder t(Integer resourceId) {
        return (FileRequestBuilder) super.t(resourceId);
    }

    @Override
    public FileRequestBuilder u(Object model) {
        return (FileRequestBuilder) super.u(model);
    }

    @Override
    public FileRequestBuilder v(String string) {
        return (FileRequestBuilder) super.v(string);
    }
}

/*
 * Glide request manager that keeps its own subclasses in use: stored options are always
 * AppRequestOptions, and builders come back as FileRequestBuilder. as() is the only place a
 * builder is created here. The other overrides only narrow the return type of the inherited
 * methods, so their casts depend on the superclass building its builders through as().
 */
package app.glide.ext;

import android.content.Context;
import android.net.Uri;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;

import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;

public class AppRequestManager extends RequestManager {

    public AppRequestManager(com.bumptech.glide.Glide glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @Override
    public void setRequestOptions(RequestOptions requestOptions) {
        // Options that are already the subclass are stored as they are. Any other options are
        // first applied onto a fresh AppRequestOptions, so the stored object is always the
        // subclass.
        if (requestOptions instanceof AppRequestOptions) {
            super.setRequestOptions(requestOptions);
        } else {
            super.setRequestOptions(new AppRequestOptions().apply(requestOptions));
        }
    }

    @Override
    public FileRequestBuilder as(Class resourceClass) {
        return new FileRequestBuilder(glide, this, resourceClass, context);
    }

    @Override
    public FileRequestBuilder asBitmap() {
        return (FileRequestBuilder) super.asBitmap();
    }

    @Override
    public FileRequestBuilder asDrawable() {
        return (FileRequestBuilder) super.asDrawable();
    }

    @Override
    public FileRequestBuilder downloadOnly() {
        return (FileRequestBuilder) super.downloadOnly();
    }

    @Override
    public FileRequestBuilder load(Uri uri) {
        return (FileRequestBuilder) super.load(uri);
    }

    @Override
    public FileRequestBuilder load(Integer resourceId) {
        return (FileRequestBuilder) super.load(resourceId);
    }

    @Override
    public FileRequestBuilder load(Object model) {
        return (FileRequestBuilder) super.load(model);
    }

    @Override
    public FileRequestBuilder load(String string) {
        return (FileRequestBuilder) super.load(string);
    }
}

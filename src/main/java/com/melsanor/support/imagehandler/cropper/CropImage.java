package com.melsanor.support.imagehandler.cropper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;

/**
 * Starts the crop screen (CropImageActivity) for a picture and reads its result. The screen gets
 * the picture under CROP_IMAGE_EXTRA_SOURCE and the options under CROP_IMAGE_EXTRA_OPTIONS, and
 * answers with an ActivityResult under CROP_IMAGE_EXTRA_RESULT (RESULT_OK, or 204 with the error).
 */
public final class CropImage {
    public static final String CROP_IMAGE_EXTRA_SOURCE = "CROP_IMAGE_EXTRA_SOURCE";
    public static final String CROP_IMAGE_EXTRA_OPTIONS = "CROP_IMAGE_EXTRA_OPTIONS";
    public static final String CROP_IMAGE_EXTRA_RESULT = "CROP_IMAGE_EXTRA_RESULT";
    /** The request code the crop screen is started with unless requestCode() says another. */
    public static final int CROP_IMAGE_ACTIVITY_REQUEST_CODE = 203;
    public static final int CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE = 204;

    private CropImage() {
    }

    /** A builder whose picture is given later with path(). */
    public static ActivityBuilder activity() {
        return new ActivityBuilder((Uri) null);
    }

    public static ActivityBuilder activity(Uri uri) {
        return new ActivityBuilder(uri);
    }

    /** A picture given by its file path. */
    public static ActivityBuilder activity(String path) {
        return new ActivityBuilder(toUri(path));
    }

    public static ActivityBuilder fromPath(String path) {
        return activity(path);
    }

    /** The crop screen's answer in a result intent, or null when there is none. */
    public static ActivityResult getActivityResult(Intent data) {
        return data == null ? null : (ActivityResult) data.getParcelableExtra(CROP_IMAGE_EXTRA_RESULT);
    }

    /**
     * Whether reading uri needs the storage permission first: a content uri of external storage
     * that this app was not granted.
     */
    public static boolean isReadPermissionRequired(Context context, Uri uri) {
        if (uri == null || !"content".equals(uri.getScheme())
                || !"media".equals(uri.getAuthority()) && !String.valueOf(uri.getAuthority()).contains("externalstorage")) {
            return false;
        }
        return context.checkSelfPermission(android.Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                && context.checkUriPermission(uri, android.os.Process.myPid(), android.os.Process.myUid(),
                Intent.FLAG_GRANT_READ_URI_PERMISSION) != PackageManager.PERMISSION_GRANTED;
    }

    static Uri toUri(String path) {
        if (path == null || path.isEmpty()) {
            return null;
        }
        return path.contains("://") ? Uri.parse(path) : Uri.fromFile(new File(path));
    }

    /** What to crop and how; start() opens the crop screen. Screens pass it on in their intents. */
    public static final class ActivityBuilder implements Parcelable {
        private Uri source;
        private int requestCode = CROP_IMAGE_ACTIVITY_REQUEST_CODE;
        private CropImageOptions options = new CropImageOptions();

        ActivityBuilder(Uri source) {
            this.source = source;
        }

        ActivityBuilder(Parcel in) {
            source = in.readParcelable(Uri.class.getClassLoader());
            requestCode = in.readInt();
            options = in.readParcelable(CropImageOptions.class.getClassLoader());
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(source, flags);
            dest.writeInt(requestCode);
            dest.writeParcelable(options, flags);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<ActivityBuilder> CREATOR = new Creator<ActivityBuilder>() {
            @Override
            public ActivityBuilder createFromParcel(Parcel in) {
                return new ActivityBuilder(in);
            }

            @Override
            public ActivityBuilder[] newArray(int size) {
                return new ActivityBuilder[size];
            }
        };

        /** The picture to crop, by its uri. */
        public ActivityBuilder source(Uri uri) {
            source = uri;
            return this;
        }

        /** The picture to crop, by its file path (the builder can be reused for several). */
        public ActivityBuilder path(String path) {
            source = toUri(path);
            return this;
        }

        public ActivityBuilder requestCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        public ActivityBuilder setCropShape(CropImageView.CropShape cropShape) {
            options.cropShape = cropShape;
            return this;
        }

        public ActivityBuilder setGuidelines(CropImageView.Guidelines guidelines) {
            options.guidelines = guidelines;
            return this;
        }

        public ActivityBuilder setAutoZoomEnabled(boolean enabled) {
            options.autoZoomEnabled = enabled;
            return this;
        }

        public ActivityBuilder setFixAspectRatio(boolean fixAspectRatio) {
            options.fixAspectRatio = fixAspectRatio;
            return this;
        }

        /** Sets the crop window's width:height and fixes it, e.g. 16, 9. */
        public ActivityBuilder setAspectRatio(int aspectRatioX, int aspectRatioY) {
            options.aspectRatioX = aspectRatioX;
            options.aspectRatioY = aspectRatioY;
            options.fixAspectRatio = true;
            return this;
        }

        /** Without the overlay the screen only rotates: the whole picture is kept. */
        public ActivityBuilder setShowCropOverlay(boolean show) {
            options.showCropOverlay = show;
            return this;
        }

        public ActivityBuilder setInitialCropWindowPaddingRatio(float ratio) {
            options.initialCropWindowPaddingRatio = ratio;
            return this;
        }

        public ActivityBuilder setOutputUri(Uri outputUri) {
            options.outputUri = outputUri;
            return this;
        }

        public Intent getIntent(Context context, Class<?> cls) {
            return new Intent(context, cls)
                    .putExtra(CROP_IMAGE_EXTRA_SOURCE, source)
                    .putExtra(CROP_IMAGE_EXTRA_OPTIONS, options);
        }

        /** Opens the crop screen cls for a result under this builder's request code. */
        public void start(Activity activity, Class<?> cls) {
            activity.startActivityForResult(getIntent(activity, cls), requestCode);
        }
    }

    /** The crop screen's answer: the written picture (or the error) with the crop it was cut at. */
    public static final class ActivityResult extends CropImageView.CropResult implements Parcelable {

        public ActivityResult(Uri originalUri, Uri uri, Exception error, float[] cropPoints, Rect cropRect,
                              int rotation, int sampleSize) {
            super(null, originalUri, null, uri, error, cropPoints, cropRect, rotation, sampleSize);
        }

        ActivityResult(Parcel in) {
            this(in.readParcelable(Uri.class.getClassLoader()), in.readParcelable(Uri.class.getClassLoader()),
                    (Exception) in.readSerializable(), in.createFloatArray(),
                    in.readParcelable(Rect.class.getClassLoader()), in.readInt(), in.readInt());
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(getOriginalUri(), flags);
            dest.writeParcelable(getUri(), flags);
            dest.writeSerializable(getError());
            dest.writeFloatArray(getCropPoints());
            dest.writeParcelable(getCropRect(), flags);
            dest.writeInt(getRotation());
            dest.writeInt(getSampleSize());
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<ActivityResult> CREATOR = new Creator<ActivityResult>() {
            @Override
            public ActivityResult createFromParcel(Parcel in) {
                return new ActivityResult(in);
            }

            @Override
            public ActivityResult[] newArray(int size) {
                return new ActivityResult[size];
            }
        };
    }

}

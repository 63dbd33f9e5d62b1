/*
 * Parcelable holder of seven string fields describing a resource, such as its id, media type, path
 * and file name.
 */
package com.melsanor.support.upload.util.request.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class CosAuthCallback implements Parcelable {
  public String resource_id, media_type, ext, transcoding_ext, path, transcoding_url, file_name;

  @Override
  public int describeContents() {
    return 0;
  }

  /**
   * Writes all seven fields in declaration order. Parcel values are positional and carry no field
   * names, so the Parcel constructor must read them in this same order.
   */
  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(this.resource_id);
    dest.writeString(this.media_type);
    dest.writeString(this.ext);
    dest.writeString(this.transcoding_ext);
    dest.writeString(this.path);
    dest.writeString(this.transcoding_url);
    dest.writeString(this.file_name);
  }

  public CosAuthCallback() {}

  public CosAuthCallback(Parcel in) {
    this.resource_id = in.readString();
    this.media_type = in.readString();
    this.ext = in.readString();
    this.transcoding_ext = in.readString();
    this.path = in.readString();
    this.transcoding_url = in.readString();
    this.file_name = in.readString();
  }

  /**
   * Lets Android recreate instances and arrays from a Parcel, as the Parcelable contract requires.
   */
  public static final Creator<CosAuthCallback> CREATOR = new Creator<CosAuthCallback>() {
    @Override
    public CosAuthCallback createFromParcel(Parcel source) {
      return new CosAuthCallback(source);
    }

    @Override
    public CosAuthCallback[] newArray(int size) {
      return new CosAuthCallback[size];
    }
  };
}

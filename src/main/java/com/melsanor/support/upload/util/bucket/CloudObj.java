/*
 * Holds seven public string fields; RequestUploadObj reads the resource id, path and thumbnail
 * from them. It can be passed between Android components as a Parcelable or stored through Java
 * serialization.
 */
package com.melsanor.support.upload.util.bucket;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class CloudObj implements Parcelable, Serializable {

  public String resource_id, put, delete, host, path, thumb, bucket;

  @Override
  public String toString() {
    return "cloudObj{" + "resource_id='" + resource_id + '\''
        + ", put='" + put + '\''
        + ", delete='" + delete + '\''
        + ", host='" + host + '\''
        + ", path='" + path + '\''
        + ", thumb='" + thumb + '\''
        + ", bucket='" + bucket + '\''
        + '}';
  }

  @Override
  public int describeContents() {
    return 0;
  }

  /**
   * Writes put, delete, host, path and thumb in that order. Parcel values are read back by
   * position, not by name, so any change here must be repeated in the Parcel constructor.
   */
  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(this.put);
    dest.writeString(this.delete);
    dest.writeString(this.host);
    dest.writeString(this.path);
    dest.writeString(this.thumb);
  }

  public CloudObj() {}

  /**
   * Reads the strings in exactly the order writeToParcel wrote them.
   */
  public CloudObj(Parcel in) {
    this.put = in.readString();
    this.delete = in.readString();
    this.host = in.readString();
    this.path = in.readString();
    this.thumb = in.readString();
  }

  /**
   * The Parcelable contract requires this; Android uses it to rebuild instances and typed arrays
   * from a Parcel.
   */
  public static final Creator<CloudObj> CREATOR = new Creator<CloudObj>() {
    @Override
    public CloudObj createFromParcel(Parcel source) {
      return new CloudObj(source);
    }

    @Override
    public CloudObj[] newArray(int size) {
      return new CloudObj[size];
    }
  };
}

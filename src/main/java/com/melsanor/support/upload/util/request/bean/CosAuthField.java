package com.melsanor.support.upload.util.request.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One key/value option of a CosAuthBody (e.g. media_type, ext, accept_os), sent in the body's opts
 * list in the order they were added.
 */
public class CosAuthField implements Parcelable {
  public String key, value;

  public CosAuthField(String key, String value) {
    this.key = key;
    this.value = value;
  }

  public CosAuthField(Parcel in) {
    this.key = in.readString();
    this.value = in.readString();
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(this.key);
    dest.writeString(this.value);
  }

  public static final Creator<CosAuthField> CREATOR = new Creator<CosAuthField>() {
    @Override
    public CosAuthField createFromParcel(Parcel source) {
      return new CosAuthField(source);
    }

    @Override
    public CosAuthField[] newArray(int size) {
      return new CosAuthField[size];
    }
  };
}

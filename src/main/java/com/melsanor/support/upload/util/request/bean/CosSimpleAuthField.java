/*
 * Parcelable pair of a resource id and a cred_type string.
 */
package com.melsanor.support.upload.util.request.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class CosSimpleAuthField implements Parcelable {
  public String resource_id, cred_type;

  @Override
  public int describeContents() {
    return 0;
  }

  /**
   * Writes resource_id and then cred_type. The Parcel constructor reads them in the same order, so
   * reordering either side would swap the two values.
   */
  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(this.resource_id);
    dest.writeString(this.cred_type);
  }

  public CosSimpleAuthField() {
  }

  public CosSimpleAuthField(Parcel in) {
    this.resource_id = in.readString();
    this.cred_type = in.readString();
  }

  /**
   * Android's entry point for rebuilding instances and arrays from a Parcel.
   */
  public static final Creator<CosSimpleAuthField> CREATOR = new Creator<CosSimpleAuthField>() {
    @Override
    public CosSimpleAuthField createFromParcel(Parcel source) {
      return new CosSimpleAuthField(source);
    }

    @Override
    public CosSimpleAuthField[] newArray(int size) {
      return new CosSimpleAuthField[size];
    }
  };
}

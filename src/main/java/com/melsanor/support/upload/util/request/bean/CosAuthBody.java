/*
 * Wraps a list of CosAuthField key/value pairs for passing as a Parcelable; transForm builds that
 * list from a map.
 */
package com.melsanor.support.upload.util.request.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CosAuthBody implements Parcelable {
  public List<CosAuthField> opts;

  @Override
  public int describeContents() {
    return 0;
  }

  /**
   * Replaces opts with one field per map entry, in the map's iteration order, so pass an ordered
   * map such as LinkedHashMap when order matters. A null map leaves opts untouched. Returns this
   * for chaining.
   */
  public CosAuthBody transForm(Map<String, String> orderMap) {
    if (orderMap != null) {
      opts = new ArrayList<>(orderMap.size());
      for (Map.Entry<String, String> entry : orderMap.entrySet()) {
        opts.add(new CosAuthField(entry.getKey(), entry.getValue()));
      }
    }
    return this;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeTypedList(this.opts);
  }

  public CosAuthBody() {}

  public CosAuthBody(Parcel in) {
    this.opts = in.createTypedArrayList(CosAuthField.CREATOR);
  }

  public static final Creator<CosAuthBody> CREATOR = new Creator<CosAuthBody>() {
    @Override
    public CosAuthBody createFromParcel(Parcel source) {
      return new CosAuthBody(source);
    }

    @Override
    public CosAuthBody[] newArray(int size) {
      return new CosAuthBody[size];
    }
  };
}

/*
 * Common base for Parcelable models; describeContents returns 0 because no model here writes file
 * descriptors into its Parcel.
 */
package com.sellara.android.justintime.model;

import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

abstract class BaseModel implements Parcelable {
  private static Gson gson = new GsonBuilder()
      .setPrettyPrinting()
      .create();

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public String toString() {
    return super.toString();
  }
}

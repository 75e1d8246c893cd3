package binder;

import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reads and writes binder call arguments: a parcelable after a presence int, an interface as its
 * binder.
 */
public final class ParcelUtils {

  private ParcelUtils() {}

  public static <T extends Parcelable> T readParcelable(Parcel parcel, Parcelable.Creator<T> creator) {
    // 0 marks a null argument.
    return parcel.readInt() == 0 ? null : creator.createFromParcel(parcel);
  }

  /**
   * Must mirror readParcelable: a presence int of 1 and then the body, or a lone 0 for null.
   */
  public static void writeParcelable(Parcel parcel, Parcelable value) {
    if (value == null) {
      parcel.writeInt(0);
    } else {
      parcel.writeInt(1);
      // Flags 0: this is written as a call argument, not as a return value.
      value.writeToParcel(parcel, 0);
    }
  }

  /**
   * A null interface goes out as a null binder, so the receiver reads null.
   */
  public static void writeStrongInterface(Parcel parcel, IInterface value) {
    parcel.writeStrongBinder(value == null ? null : value.asBinder());
  }
}

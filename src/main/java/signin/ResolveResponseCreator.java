/*
 * Rebuilds a ResolveResponse from its safe-parcel form. It reads field headers up to the end
 * offset from the object header: id 1 is the status code, id 2 the result code and id 3 an Intent,
 * while other ids are skipped. If a field is absent, its value is 0 or null; if an id repeats, the
 * last value is kept.
 */
package signin;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

/**
 * Rebuilds ResolveResponse; missing fields stay at 0 and null.
 */
public final class ResolveResponseCreator implements Parcelable.Creator {

  @Override
  public final Object createFromParcel(Parcel parcel) {
    int end = SafeParcelReader.validateObjectHeader(parcel);
    int statusCode = 0;
    int resultCode = 0;
    Intent data = null;
    // The end offset limits the reading to this object, so data placed after it in the parcel
    // stays unread.
    for (; parcel.dataPosition() < end; ) {
      int header = SafeParcelReader.readHeader(parcel);
      int fieldId = SafeParcelReader.getFieldId(header);
      switch (fieldId) {
        case 1:
          statusCode = SafeParcelReader.readInt(parcel, header);
          break;
        case 2:
          resultCode = SafeParcelReader.readInt(parcel, header);
          break;
        case 3:
          data = SafeParcelReader.createParcelable(parcel, header, Intent.CREATOR);
          break;
        default:
          // Unknown ids are skipped by their length.
          SafeParcelReader.skipUnknownField(parcel, header);
      }
    }
    // This runs after the loop, so it checks that the parcel position landed exactly on the
    // object's end.
    SafeParcelReader.ensureAtEnd(parcel, end);
    return new ResolveResponse(statusCode, resultCode, data);
  }

  @Override
  public final Object[] newArray(int size) {
    return new ResolveResponse[size];
  }
}

/*
 * Decodes a SignInRequest from a parcel by reading headers up to the object's end and choosing a
 * reader by field id.
 */
package signin;

import android.os.Parcel;
import android.os.Parcelable;

import internal.ResolveAccountRequest;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class SignInRequestCreator implements Parcelable.Creator {

  @Override
  public final Object createFromParcel(Parcel parcel) {
    int end = SafeParcelReader.validateObjectHeader(parcel);
    // These are the values used when a field is absent: requestId 0 and a null request.
    int requestId = 0;
    ResolveAccountRequest request = null;
    for (; parcel.dataPosition() < end; ) {
      int header = SafeParcelReader.readHeader(parcel);
      int fieldId = SafeParcelReader.getFieldId(header);
      switch (fieldId) {
        case 2:
          request = SafeParcelReader.createParcelable(parcel, header, ResolveAccountRequest.CREATOR);
          break;
        case 1:
          requestId = SafeParcelReader.readInt(parcel, header);
          break;
        // An unknown field id is skipped by its encoded size, so parcels with extra fields still
        // decode.
        default:
          SafeParcelReader.skipUnknownField(parcel, header);
      }
    }
    SafeParcelReader.ensureAtEnd(parcel, end);
    return new SignInRequest(requestId, request);
  }

  @Override
  public final Object[] newArray(int size) {
    return new SignInRequest[size];
  }
}

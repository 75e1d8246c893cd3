/*
 * Reverses SignInResponse.writeToParcel by walking field headers up to the object's end. Field 1
 * is read as an int, and fields 2 and 3 are decoded through the ConnectionResult and
 * ResolveAccountResponse creators.
 */
package signin;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.ConnectionResult;
import internal.ResolveAccountResponse;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class SignInResponseCreator implements Parcelable.Creator {

  @Override
  public final Object createFromParcel(Parcel parcel) {
    int end = SafeParcelReader.validateObjectHeader(parcel);
    // A parcel that lacks a field yields version 0 or a null part, so callers of the getters must
    // allow for null.
    int version = 0;
    ConnectionResult result = null;
    ResolveAccountResponse response = null;
    for (; parcel.dataPosition() < end; ) {
      int header = SafeParcelReader.readHeader(parcel);
      int fieldId = SafeParcelReader.getFieldId(header);
      switch (fieldId) {
        case 2:
          result = SafeParcelReader.createParcelable(parcel, header, ConnectionResult.CREATOR);
          break;
        case 3:
          response = SafeParcelReader.createParcelable(parcel, header, ResolveAccountResponse.CREATOR);
          break;
        case 1:
          version = SafeParcelReader.readInt(parcel, header);
          break;
        // Unrecognised field ids are skipped, not rejected.
        default:
          SafeParcelReader.skipUnknownField(parcel, header);
      }
    }
    SafeParcelReader.ensureAtEnd(parcel, end);
    return new SignInResponse(version, result, response);
  }

  @Override
  public final Object[] newArray(int size) {
    return new SignInResponse[size];
  }
}

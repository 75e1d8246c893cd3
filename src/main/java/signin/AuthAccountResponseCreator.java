/*
 * Rebuilds an AuthAccountResponse from a parcel by walking its field headers up to the object's
 * end offset.
 */
package signin;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class AuthAccountResponseCreator implements Parcelable.Creator {

  @Override
  public final Object createFromParcel(Parcel parcel) {
    int end = SafeParcelReader.validateObjectHeader(parcel);
    ArrayList accounts = null;
    String sessionId = null;
    // Fields may arrive in any order. Each header's id picks the reader, and unknown ids are
    // skipped, so a parcel with extra fields still parses. A field that is absent stays null.
    for (; parcel.dataPosition() < end; ) {
      int header = SafeParcelReader.readHeader(parcel);
      int fieldId = SafeParcelReader.getFieldId(header);
      switch (fieldId) {
        case 2:
          sessionId = SafeParcelReader.createString(parcel, header);
          break;
        case 1:
          accounts = SafeParcelReader.createStringList(parcel, header);
          break;
        default:
          SafeParcelReader.skipUnknownField(parcel, header);
      }
    }
    SafeParcelReader.ensureAtEnd(parcel, end);
    return new AuthAccountResponse(accounts, sessionId);
  }

  @Override
  public final Object[] newArray(int size) {
    // newArray lets Parcel build typed arrays of this class.
    return new AuthAccountResponse[size];
  }
}

/*
 * Rebuilds a ResolveAccountResponse from its safe-parcel form. It walks the field headers until
 * the end offset from the object header, reads id 1 as the version and id 2 as an Account, and
 * passes over any other id. If an id repeats, its last value is kept.
 */
package internal;

import android.accounts.Account;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

/**
 * Rebuilds ResolveAccountResponse; missing fields stay at 0 and null.
 */
public final class ResolveAccountResponseCreator implements Parcelable.Creator {

  @Override
  public final Object createFromParcel(Parcel parcel) {
    int end = SafeParcelReader.validateObjectHeader(parcel);
    int version = 0;
    Account account = null;
    // The bound is the end offset of this object, not the end of the parcel, so anything written
    // after it is left in place.
    for (; parcel.dataPosition() < end; ) {
      int header = SafeParcelReader.readHeader(parcel);
      switch (SafeParcelReader.getFieldId(header)) {
        case 1:
          version = SafeParcelReader.readInt(parcel, header);
          break;
        case 2:
          account = SafeParcelReader.createParcelable(parcel, header, Account.CREATOR);
          break;
        default:
          // Unknown ids are skipped by their length.
          SafeParcelReader.skipUnknownField(parcel, header);
      }
    }
    SafeParcelReader.ensureAtEnd(parcel, end);
    return new ResolveAccountResponse(version, account);
  }

  @Override
  public final Object[] newArray(int size) {
    return new ResolveAccountResponse[size];
  }
}

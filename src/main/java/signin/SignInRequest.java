/*
 * Wraps a request id and a ResolveAccountRequest for the sign-in service, written as
 * SafeParcelable fields 1 and 2. SignInRequestCreator reads the same numbers back. A null request
 * is left out of the parcel rather than written as an empty field.
 */
package signin;

import android.os.Parcel;
import android.os.Parcelable;

import internal.ResolveAccountRequest;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class SignInRequest extends AbstractSafeParcelable {

  public static final Parcelable.Creator<SignInRequest> CREATOR = new SignInRequestCreator();
  final int requestId;
  final ResolveAccountRequest request;

  SignInRequest(int requestId, ResolveAccountRequest request) {
    this.requestId = requestId;
    this.request = request;
  }

  @Override
  public final void writeToParcel(Parcel dest, int flags) {
    int out = SafeParcelWriter.beginObjectHeader(dest);
    SafeParcelWriter.writeInt(dest, 1, this.requestId);
    SafeParcelWriter.writeParcelable(dest, 2, this.request, flags, false);
    SafeParcelWriter.finishObjectHeader(dest, out);
  }
}

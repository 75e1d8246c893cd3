/*
 * Holds the sign-in service's answer: a version number, a ConnectionResult and a
 * ResolveAccountResponse. After decoding, either of the last two may be null if the parcel lacked
 * it. It is written as SafeParcelable fields 1 to 3 and read back by SignInResponseCreator.
 * SignInCallbacksStub decodes it for transaction code 8 and passes it to onSignInResponse.
 */
package signin;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.ConnectionResult;
import internal.ResolveAccountResponse;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class SignInResponse extends AbstractSafeParcelable {

  public static final Parcelable.Creator<SignInResponse> CREATOR = new SignInResponseCreator();
  final int version;
  private final ConnectionResult connectionResult;
  private final ResolveAccountResponse resolution;

  SignInResponse(int version, ConnectionResult connectionResult, ResolveAccountResponse resolution) {
    this.version = version;
    this.connectionResult = connectionResult;
    this.resolution = resolution;
  }

  public final ConnectionResult getConnectionResult() {
    return this.connectionResult;
  }

  public final ResolveAccountResponse getResolution() {
    return this.resolution;
  }

  @Override
  public final void writeToParcel(Parcel dest, int flags) {
    int out = SafeParcelWriter.beginObjectHeader(dest);
    SafeParcelWriter.writeInt(dest, 1, this.version);
    // Null parts are left out of the parcel, so the reader finds them absent and leaves them null.
    SafeParcelWriter.writeParcelable(dest, 2, this.connectionResult, flags, false);
    SafeParcelWriter.writeParcelable(dest, 3, this.resolution, flags, false);
    SafeParcelWriter.finishObjectHeader(dest, out);
  }
}

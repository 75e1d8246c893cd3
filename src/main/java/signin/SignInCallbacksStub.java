/*
 * Receives binder calls on the sign-in callbacks interface and turns each transaction code into
 * typed arguments. For codes 3, 4, 6, 7 and 9 the parcelables are read and then dropped. Code 8
 * reads a SignInResponse and passes it to onSignInResponse, which a subclass supplies. Known codes
 * write a no-exception reply and return true; any other code returns false to report that it was
 * not handled.
 */
package signin;

import android.os.Parcel;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;

import binder.ParcelUtils;
import binder.StubBase;
import com.google.android.gms.common.ConnectionResult;

public abstract class SignInCallbacksStub extends StubBase implements SignInCallbacks {

  public SignInCallbacksStub() {
    // The descriptor string must match the one the remote caller uses for this interface.
    super("com.google.android.gms.signin.internal.ISignInCallbacks");
  }

  @Override
  protected final boolean dispatchTransaction(int code, Parcel in, Parcel out, int flags) {
    switch(code) {
      case 3:
      {
        final ConnectionResult connectionResult = ParcelUtils.readParcelable(in, ConnectionResult.CREATOR);
        final ResolveResponse resolveResponse = ParcelUtils.readParcelable(in, ResolveResponse.CREATOR);
        break;
      }
      case 4:
      {
        final Status status = ParcelUtils.readParcelable(in, Status.CREATOR);
        break;
      }
      case 6:
      {
        final Status status = ParcelUtils.readParcelable(in, Status.CREATOR);
        break;
      }
      case 7:
      {
        final Status status = ParcelUtils.readParcelable(in, Status.CREATOR);
        final GoogleSignInAccount googleSignInAccount = ParcelUtils.readParcelable(in, GoogleSignInAccount.CREATOR);
        break;
      }
      case 8:
      {
        final SignInResponse signInResponse = ParcelUtils.readParcelable(in, SignInResponse.CREATOR);
        onSignInResponse(signInResponse);
        break;
      }
      case 9:
      {
        final AuthAccountResponse authAccountResponse = ParcelUtils.readParcelable(in, AuthAccountResponse.CREATOR);
        break;
      }
      default:
      {
        return false;
      }
    }
    out.writeNoException();
    return true;
  }
}

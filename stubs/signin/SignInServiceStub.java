// Stands in for the Google Play services sign-in service (ISignInService), which runs in Google
// Play services on a phone and is not rebuilt here.
package signin;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.common.ConnectionResult;

import binder.ParcelUtils;
import binder.StubBase;
import internal.ResolveAccountResponse;

/**
 * Answers sign-in (transaction 12) through the callbacks' transaction 8 with a success for the
 * request's account.
 */
public final class SignInServiceStub extends StubBase {

  public SignInServiceStub() {
    super("com.google.android.gms.signin.internal.ISignInService");
  }

  @Override
  protected boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags)
      throws RemoteException {
    if (code != 12) {
      return false;
    }
    // Read in the order SignInServiceClient.signIn writes: the request, then the callbacks.
    SignInRequest request = ParcelUtils.readParcelable(data, SignInRequest.CREATOR);
    IBinder callbacks = data.readStrongBinder();
    // Always a success for the request's account; the real service can fail sign-in.
    SignInResponse response = new SignInResponse(1, ConnectionResult.RESULT_SUCCESS,
        new ResolveAccountResponse(1, request.request.getAccount()));
    Parcel call = Parcel.obtain();
    Parcel answer = Parcel.obtain();
    try {
      call.writeInterfaceToken("com.google.android.gms.signin.internal.ISignInCallbacks");
      ParcelUtils.writeParcelable(call, response);
      callbacks.transact(8, call, answer, 0);
      answer.readException();
    } finally {
      call.recycle();
      answer.recycle();
    }
    reply.writeNoException();
    return true;
  }
}

/*
 * Binder proxy for the sign-in service. signIn writes the request and a callbacks object into a
 * parcel and sends it as transaction 12.
 */
package signin;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import binder.ParcelUtils;
import binder.ProxyBase;

public final class SignInServiceClient extends ProxyBase implements IInterface {

  SignInServiceClient(IBinder base) {
    super(base, "com.google.android.gms.signin.internal.ISignInService");
  }

  public final void signIn(SignInRequest signInRequest, SignInCallbacks signInCallbacks) throws RemoteException {
    final Parcel out = obtainParcel();
    ParcelUtils.writeParcelable(out, signInRequest);
    // The callbacks object is sent as a binder so the service can call back into this process.
    ParcelUtils.writeStrongInterface(out, signInCallbacks);
    transact(12, out);
  }
}

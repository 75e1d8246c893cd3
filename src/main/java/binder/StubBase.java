package binder;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Service side of a binder interface: a Binder that is its own IInterface.
 */
public abstract class StubBase extends Binder implements IInterface {

  /**
   * With the descriptor attached, queryLocalInterface in the same process returns this stub.
   */
  protected StubBase(String descriptor) {
    attachInterface(this, descriptor);
  }

  @Override
  public IBinder asBinder() {
    return this;
  }

  @Override
  public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
    // Codes above the user range (ping, dump, interface queries) stay with Binder.
    if (code > LAST_CALL_TRANSACTION) {
      return super.onTransact(code, data, reply, flags);
    }
    // Throws SecurityException when the caller's token names another interface.
    data.enforceInterface(getInterfaceDescriptor());
    // Only user-range codes reach here, and only after the interface token matched.
    return dispatchTransaction(code, data, reply, flags);
  }

  /**
   * Reads the call's arguments and writes its reply; false for a code the interface lacks.
   */
  protected abstract boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags)
      throws RemoteException;
}

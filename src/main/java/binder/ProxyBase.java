package binder;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Client side of a binder interface: holds the remote binder and the descriptor it checks.
 */
public abstract class ProxyBase implements IInterface {

  private final IBinder remote;
  private final String descriptor;

  /**
   * The descriptor must equal the one the remote stub attached, or its enforceInterface check
   * throws.
   */
  protected ProxyBase(IBinder remote, String descriptor) {
    this.remote = remote;
    this.descriptor = descriptor;
  }

  @Override
  public IBinder asBinder() {
    return this.remote;
  }

  /**
   * Starts a call's parcel with the interface token the remote stub enforces.
   */
  protected final Parcel obtainParcel() {
    Parcel data = Parcel.obtain();
    data.writeInterfaceToken(this.descriptor);
    return data;
  }

  /**
   * Sends the call and rethrows any exception the reply carries; both parcels are recycled.
   */
  protected final void transact(int code, Parcel data) throws RemoteException {
    Parcel reply = Parcel.obtain();
    try {
      // Flag 0 blocks until the reply arrives; a oneway call would leave reply empty for
      // readException.
      this.remote.transact(code, data, reply, 0);
      reply.readException();
    } finally {
      // The caller's data parcel is recycled here, so callers must not touch it after transact
      // returns.
      data.recycle();
      reply.recycle();
    }
  }
}

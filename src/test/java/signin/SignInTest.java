/*
 * Tests the sign-in binder round trip and the parcel formats of its messages under Robolectric.
 * One test drives SignInServiceClient against SignInServiceStub and uses Recorder, a
 * SignInCallbacksStub subclass, to check that one successful response carrying the request's
 * account arrives. Other tests write and read back each Parcelable, hand-build a safe-parcel
 * object containing a field id the reader does not know, and send raw transactions to the
 * callbacks. Those transactions check that callback codes other than 8 are consumed without
 * reaching onSignInResponse, and that code 5 is refused. The marshall and callbacksCall helpers
 * build the parcels these tests compare and send.
 */
package signin;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.accounts.Account;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import binder.ParcelUtils;
import internal.ResolveAccountRequest;
import internal.ResolveAccountResponse;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {

  /**
   * Android's Account equality compares name and type, so the equality check against the account
   * read back from a parcel passes on an equal copy.
   */
  private static final Account ACCOUNT = new Account("walker@example.com", "com.google");

  /** Keeps the responses that reach the subclass. */
  private static final class Recorder extends SignInCallbacksStub {
    /**
     * Filled in arrival order; tests check only its size, its emptiness and its first entry.
     */
    final List<SignInResponse> responses = new ArrayList<>();

    @Override
    public void onSignInResponse(SignInResponse response) {
      responses.add(response);
    }
  }

  @Test
  public void signInReachesCallbacksThroughService() throws RemoteException {
    Recorder callbacks = new Recorder();
    new SignInServiceClient(new SignInServiceStub())
        .signIn(new SignInRequest(1, new ResolveAccountRequest(1, ACCOUNT)), callbacks);

    // Checked right after signIn returns, so this test needs the stub's transaction 8 to reach the
    // callbacks within that call.
    assertEquals(1, callbacks.responses.size());
    SignInResponse response = callbacks.responses.get(0);
    assertEquals(ConnectionResult.RESULT_SUCCESS, response.getConnectionResult());
    assertEquals(ACCOUNT, response.getResolution().getAccount());
  }

  @Test
  public void parcelablesReadBackWhatWasWritten() {
    // Reused inside the SignInRequest below, so the round trip also covers a parcelable nested in
    // another one.
    ResolveAccountRequest request = new ResolveAccountRequest(2, ACCOUNT);
    Parcelable[] values = {
      request,
      new ResolveAccountResponse(3, ACCOUNT),
      new SignInRequest(4, request),
      new SignInResponse(5, new ConnectionResult(ConnectionResult.SIGN_IN_REQUIRED),
          new ResolveAccountResponse(6, ACCOUNT)),
      new ResolveResponse(7, 8, new Intent("signin.RESOLVE").putExtra("n", 9)),
      new AuthAccountResponse(Arrays.asList("a", "b"), "session"),
    };
    // Index-aligned with values: the creator at i must read the type written at i.
    Parcelable.Creator<?>[] creators = {
      ResolveAccountRequest.CREATOR, ResolveAccountResponse.CREATOR, SignInRequest.CREATOR,
      SignInResponse.CREATOR, ResolveResponse.CREATOR, AuthAccountResponse.CREATOR,
    };
    for (int i = 0; i < values.length; i++) {
      byte[] written = marshall(values[i]);
      Parcel parcel = Parcel.obtain();
      parcel.unmarshall(written, 0, written.length);
      // Rewinds so createFromParcel starts at the first byte, whatever position unmarshall left.
      parcel.setDataPosition(0);
      Parcelable read = (Parcelable) creators[i].createFromParcel(parcel);
      // Position equal to size means the reader consumed exactly the bytes written, with none left
      // over and none read past the end.
      assertEquals(parcel.dataSize(), parcel.dataPosition());
      parcel.recycle();
      // Writing what was read gives the same bytes: every field came back with its value.
      assertArrayEquals(values[i].getClass().getSimpleName(), written, marshall(read));
    }
  }

  @Test
  public void unknownFieldIdIsSkipped() {
    Parcel parcel = Parcel.obtain();
    // The returned position marks the header, so finishObjectHeader can go back and fill in the
    // object's total length.
    int header = SafeParcelWriter.beginObjectHeader(parcel);
    SafeParcelWriter.writeInt(parcel, 1, 5);
    // Id 40 is not a field SignInResponse reads, and its length travels in its field header, so a
    // correct reader jumps over it.
    SafeParcelWriter.writeString(parcel, 40, "from a newer sender", false);
    // Placed after the unknown field to prove reading resumes correctly at the next known field.
    SafeParcelWriter.writeParcelable(parcel, 2, ConnectionResult.RESULT_SUCCESS, 0, false);
    SafeParcelWriter.finishObjectHeader(parcel, header);
    parcel.setDataPosition(0);

    SignInResponse response = SignInResponse.CREATOR.createFromParcel(parcel);
    parcel.recycle();

    assertEquals(5, response.version);
    assertEquals(ConnectionResult.RESULT_SUCCESS, response.getConnectionResult());
  }

  @Test
  public void otherCallbackCodesAreReadAndDropped() throws RemoteException {
    Recorder callbacks = new Recorder();
    // Each row holds a callback code followed by the parcelables written as its arguments, in
    // order.
    Object[][] calls = {
      {3, ConnectionResult.RESULT_SUCCESS, new ResolveResponse(0, 1, null)},
      {4, Status.RESULT_SUCCESS},
      {6, Status.RESULT_CANCELED},
      {7, Status.RESULT_SUCCESS, GoogleSignInAccount.fromAccount(ACCOUNT)},
      {9, new AuthAccountResponse(Arrays.asList("a"), "session")},
    };
    for (Object[] call : calls) {
      Parcel data = callbacksCall();
      for (int i = 1; i < call.length; i++) {
        ParcelUtils.writeParcelable(data, (Parcelable) call[i]);
      }
      Parcel reply = Parcel.obtain();
      assertTrue(callbacks.transact((Integer) call[0], data, reply, 0));
      // A callback that read fewer arguments than were written would leave bytes here.
      assertEquals("arguments of code " + call[0] + " left unread", 0, data.dataAvail());
      // Throws if the callback wrote an exception into the reply; otherwise it returns quietly.
      reply.readException();
      data.recycle();
      reply.recycle();
    }
    assertTrue(callbacks.responses.isEmpty());
  }

  @Test
  public void unknownCallbackCodeIsAnsweredFalse() throws RemoteException {
    Recorder callbacks = new Recorder();
    Parcel data = callbacksCall();
    Parcel reply = Parcel.obtain();

    // Code 5 is not handled, so transact answers false and writes nothing into the reply.
    assertFalse(callbacks.transact(5, data, reply, 0));
    assertEquals(0, reply.dataSize());
    assertTrue(callbacks.responses.isEmpty());
  }

  private static Parcel callbacksCall() {
    Parcel data = Parcel.obtain();
    // The same descriptor SignInServiceStub writes before calling transaction 8 on the callbacks.
    data.writeInterfaceToken("com.google.android.gms.signin.internal.ISignInCallbacks");
    return data;
  }

  /**
   * Used for both the original and the copy read back, so the test compares the two byte for byte.
   */
  private static byte[] marshall(Parcelable value) {
    Parcel parcel = Parcel.obtain();
    value.writeToParcel(parcel, 0);
    byte[] bytes = parcel.marshall();
    parcel.recycle();
    return bytes;
  }
}

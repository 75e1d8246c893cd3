package signin;

import android.accounts.Account;
import android.os.RemoteException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import internal.ResolveAccountRequest;

/**
 * Signs in through the sign-in service stand-in and prints the response the callbacks receive.
 * Run: mvn -q test -Dtest=SignInExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class SignInExample {

  @Test
  public void signIn() throws RemoteException {
    // The stub answers through the callbacks' transaction 8 with a success for this account.
    SignInServiceClient client = new SignInServiceClient(new SignInServiceStub());
    Account account = new Account("walker@example.com", "com.google");
    client.signIn(new SignInRequest(1, new ResolveAccountRequest(1, account)), new SignInCallbacksStub() {
      @Override
      public void onSignInResponse(SignInResponse response) {
        // The resolution carries the account the stub copied from the request.
        System.out.println("Sign-in response: " + response.getConnectionResult()
            + ", account " + response.getResolution().getAccount());
      }
    });
  }
}

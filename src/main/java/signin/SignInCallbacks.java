package signin;

import android.os.IInterface;

/**
 * Callbacks of the sign-in service; SignInCallbacksStub receives them over binder.
 */
public interface SignInCallbacks extends IInterface {

  void onSignInResponse(SignInResponse response);
}

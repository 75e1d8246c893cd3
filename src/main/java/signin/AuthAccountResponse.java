/*
 * Carries a list of account strings and a session id between processes in the SafeParcelable
 * format, written as fields 1 and 2. AuthAccountResponseCreator reads the same field numbers back,
 * so the numbers in the two files must stay in step.
 */
package signin;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class AuthAccountResponse extends AbstractSafeParcelable {

  public static final Parcelable.Creator<AuthAccountResponse> CREATOR = new AuthAccountResponseCreator();
  private final List accounts;
  private final String sessionId;

  public AuthAccountResponse(List accounts, String sessionId) {
    this.accounts = accounts;
    this.sessionId = sessionId;
  }

  @Override
  public final void writeToParcel(Parcel dest, int flags) {
    int out = SafeParcelWriter.beginObjectHeader(dest);
    SafeParcelWriter.writeStringList(dest, 1, this.accounts, false);
    SafeParcelWriter.writeString(dest, 2, this.sessionId, false);
    SafeParcelWriter.finishObjectHeader(dest, out);
  }
}

package internal;

import android.accounts.Account;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

/**
 * The account a sign-in resolved to: a version and the account, as fields 1 and 2.
 */
public final class ResolveAccountResponse extends AbstractSafeParcelable {

  /**
   * Must be a public static field named CREATOR for Parcel to rebuild this type.
   */
  public static final Parcelable.Creator<ResolveAccountResponse> CREATOR = new ResolveAccountResponseCreator();
  final int version;
  private final Account account;

  public ResolveAccountResponse(int version, Account account) {
    this.version = version;
    this.account = account;
  }

  public final Account getAccount() {
    return this.account;
  }

  @Override
  public final void writeToParcel(Parcel dest, int flags) {
    // out marks the header; finishObjectHeader back-fills the object's length there.
    int out = SafeParcelWriter.beginObjectHeader(dest);
    // Field ids 1 and 2 must match the cases in ResolveAccountResponseCreator.
    SafeParcelWriter.writeInt(dest, 1, this.version);
    // A null account is omitted, so the reader leaves it null.
    SafeParcelWriter.writeParcelable(dest, 2, this.account, flags, false);
    SafeParcelWriter.finishObjectHeader(dest, out);
  }
}

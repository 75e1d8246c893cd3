/*
 * Packs a status code, a result code and an optional Intent into the SafeParcelable format as
 * fields 1, 2 and 3. Reading it back goes through CREATOR, so that reader's field numbers must
 * match these.
 */
package signin;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class ResolveResponse extends AbstractSafeParcelable {

  public static final Parcelable.Creator<ResolveResponse> CREATOR = new ResolveResponseCreator();
  final int statusCode;
  private int resultCode;
  private Intent data;

  ResolveResponse(int statusCode, int resultCode, Intent data) {
    this.statusCode = statusCode;
    this.resultCode = resultCode;
    this.data = data;
  }

  @Override
  public final void writeToParcel(Parcel dest, int flags) {
    int out = SafeParcelWriter.beginObjectHeader(dest);
    SafeParcelWriter.writeInt(dest, 1, this.statusCode);
    SafeParcelWriter.writeInt(dest, 2, this.resultCode);
    // The Intent is written with the caller's flags. The final false means a null Intent is left
    // out of the parcel instead of being written as a null field.
    SafeParcelWriter.writeParcelable(dest, 3, this.data, flags, false);
    SafeParcelWriter.finishObjectHeader(dest, out);
  }
}

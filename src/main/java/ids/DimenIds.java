/*
 * Groups two static integer constants in an abstract holder class.
 */
package ids;

public abstract class DimenIds {

  public static final int dimen7f0702f5 = 2131165941;
  public static final int dimen7f0702f6 = 2131165942;
}

/*
 * Groups three static integer constants in an abstract holder class.
 */
package ids;

public abstract class AttrIds {

  public static final int attr7f040031 = 2130968625;
  public static final int attr7f040287 = 2130969223;
  public static final int attr7f040388 = 2130969480;
}

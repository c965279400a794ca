package androidx.cardview;

public final class R$style {
  public static final int Base_CardView = 2131886097;

  public static final int CardView = 2131886309;

  public static final int CardView_Dark = 2131886310;

  public static final int CardView_Light = 2131886311;

  /**
   * The private constructor stops instances from being made, so only the static constants are
   * used.
   */
  private R$style() {}
}

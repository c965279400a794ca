/*
 * Keeps an exponentially smoothed value in which alpha is the weight of the old value. -1 marks
 * "no sample yet", and setAlpha resets to that state.
 */
package app.image.util;

public class SmoothedValue {

  public final float max;

  public double alpha;
  public double value = -1;

  public long lastUpdateTime;

  public SmoothedValue(float alpha) {
    this.max = -1;
    setAlpha(alpha);
  }

  public double getValue() {
    return value;
  }

  /**
   * The first sample is taken as is. Later samples mix in as alpha^weight * old + (1 -
   * alpha^weight) * new. With alpha 0.8, old 10 and new 20: weight 1 gives 12, and weight 2 gives
   * 0.64*10 + 0.36*20 = 13.6.
   */
  public double update(float weight, float newValue) {
    if (value == -1) {
      value = newValue;
    } else if (weight == 1) {
      value = alpha * value + (1 - alpha) * newValue;
    } else {
      double a = Math.pow(alpha, weight);
      value = a * value + (1 - a) * newValue;
    }
    if (max != -1 && value > max) {
      value = max;
    }
    lastUpdateTime = System.currentTimeMillis();
    return value;
  }

  public void setAlpha(float alpha) {
    this.alpha = alpha;
    value = -1;
  }

  public long getLastUpdateTime() {
    return lastUpdateTime;
  }
}

package com.km.photoblocks.callback;

/**
 * Has one abstract method, so a lambda can implement it.
 */
public abstract interface IntCallback {
  public abstract void onValue(int value);
}

package com.km.photoblocks.callback;

/**
 * Has one abstract method, so a lambda can implement it.
 */
public abstract interface StringCallback {
  public abstract void onValue(String value);
}

/*
 * Declares a one-method callback that receives a single int value.
 */
package com.km.photoblocks.callback;

public interface IntCallback {
  void onValue(int value);
}

/*
 * Declares a one-method callback that receives a single String value.
 */
package com.km.photoblocks.callback;

public interface StringCallback {
  void onValue(String value);
}

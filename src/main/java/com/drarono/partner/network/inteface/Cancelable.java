/*
 * Anything whose pending work can be stopped by calling cancel.
 */
package com.drarono.partner.network.inteface;

public interface Cancelable {

  public void cancel();
  
}

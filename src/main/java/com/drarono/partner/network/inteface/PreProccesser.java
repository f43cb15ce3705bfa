/*
 * Hook run on a successfully parsed result before the callback's onSuccess.
 */
package com.drarono.partner.network.inteface;

public interface PreProccesser<T> {

  public void preProcess(ParseResult<T> pr);
  
}

/*
 * Response callback receiving raw bytes; onSuccess defaults to doing nothing.
 */
package com.drarono.partner.network.inteface;

import org.apache.http.Header;

public abstract class NetBinaryResponse extends NetResponse {

  public void onSuccess(int statusCode, Header[] headers, byte[] binaryData){}
  
}

/*
 * Base request callback: failure must be handled, and progress updates are ignored unless
 * overridden.
 */
package com.drarono.partner.network.inteface;

import org.apache.http.Header;

public abstract class NetResponse {

  public abstract void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable);
  
  public void onProgress(final int progress) {
        
  }
}

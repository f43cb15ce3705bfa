/*
 * Response callback whose success handler receives the body decoded as a string.
 */
package com.drarono.partner.network.inteface;

import org.apache.http.Header;

public abstract class NetTextResponse extends NetResponse{

  public abstract void onSuccess(int statusCode, Header[] headers, String responseString);
}

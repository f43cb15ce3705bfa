/*
 * Two-step task: onBack produces a value that inFront then receives.
 */
package com.drarono.partner.network.inteface;

public interface BackThenFront<T> {

  public T onBack();

  public void inFront(T data);
}

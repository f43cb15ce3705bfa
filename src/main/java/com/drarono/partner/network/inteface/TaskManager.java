/*
 * Cancelable that tracks other Cancelable tasks through add and remove.
 */
package com.drarono.partner.network.inteface;

public interface TaskManager extends Cancelable{

  public void addTask(Cancelable task);
  
  public void removeTask(Cancelable task);
}

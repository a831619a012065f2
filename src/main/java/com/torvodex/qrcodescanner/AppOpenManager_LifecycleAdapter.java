/*
 * Routes process lifecycle events to AppOpenManager. Calls flagged onAny are ignored. An ON_START
 * event calls onStart, and when a logger is given, approveCall lets it run only if it has not
 * already run for this event.
 */
package com.torvodex.qrcodescanner;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class AppOpenManager_LifecycleAdapter implements GeneratedAdapter {
  final AppOpenManager mReceiver;
  
  AppOpenManager_LifecycleAdapter(AppOpenManager receiver) {
    this.mReceiver = receiver;
  }
  
  @Override
  public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
    boolean hasLogger = logger != null;
    if (onAny)
      return; 
    if (event == Lifecycle.Event.ON_START && (!hasLogger || logger.approveCall("onStart", 1)))
      this.mReceiver.onStart(); 
  }
}

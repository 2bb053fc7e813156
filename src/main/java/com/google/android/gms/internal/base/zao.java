package com.google.android.gms.internal.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.core.content.ContextCompat;

public final class zao extends ContextCompat {

  /**
   * Registers the receiver, passing the flag 2 when zan.zaa() allows it.
   */
  @Deprecated
  public static Intent zaa(Context context, BroadcastReceiver receiver, IntentFilter filter){
    if (zan.zaa()) {
      // zan.zaa() is called a second time here, so the flag is 0 if that call returns false.
      return context.registerReceiver(receiver,filter,zan.zaa() ?2:0);
    }
    // Without the check passing, the overload without flags is used.
    return context.registerReceiver(receiver, filter);
  }
}

package com.google.android.gms.internal.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.core.content.ContextCompat;

public final class ReceiverRegistrar extends ContextCompat {

  /**
   * Registers the receiver as exported where registerReceiver takes the export flags.
   */
  @Deprecated
  public static Intent register(Context context, BroadcastReceiver receiver, IntentFilter filter){
    // Returns the sticky broadcast that matches the filter, or null when there is none.
    if (PlatformVersion.isAtLeastT()) {
      // Apps targeting Android 14 must pass an export flag here; exported lets other apps'
      // broadcasts reach the receiver.
      return context.registerReceiver(receiver,filter,Context.RECEIVER_EXPORTED);
    }
    // Below that, the overload without flags is used.
    return context.registerReceiver(receiver, filter);
  }
}

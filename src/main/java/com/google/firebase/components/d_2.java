/*
 * A Runnable that calls one of three static methods with its two stored objects, chosen by c.
 */
package com.google.firebase.components;

import com.google.firebase.events.Event;
import com.google.firebase.inject.Provider;

import java.util.Map;

public final /* synthetic */ class d_2 implements Runnable {
    public final /* synthetic */ int c;

    public final /* synthetic */ Object f;
    public final /* synthetic */ Object d;

    public /* synthetic */ d_2(int n, Object object, Object object2) {
        this.c = n;
        this.f = object;
        this.d = object2;
    }

    @Override
    public final void run() {
        int n = this.c;
        Object object = this.d;
        Object object2 = this.f;
        // default is listed first but only catches values other than 0 and 1. 1 calls
        // ComponentRuntime.c, while 0 has an empty case that falls out of the switch to
        // ComponentRuntime.d. A value such as 2 calls EventBus.a.
        switch (n) {
            default: {
                EventBus.a((Map.Entry)object2, (Event)object);
                return;
            }
            case 1: {
                ComponentRuntime.c((LazySet)object2, (Provider)object);
                return;
            }
            case 0:
        }
        ComponentRuntime.d((OptionalProvider)object2, (Provider)object);
    }
}

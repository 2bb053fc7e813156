/*
 * A Runnable that calls ListenableFutureAdapter.f on the stored object when c is 0. For any other
 * value it calls WrappingExecutorService.a with the stored object as a Callable.
 */
package com.google.common.util.concurrent;

import java.util.concurrent.Callable;

public final /* synthetic */ class g_2 implements Runnable {

    public final /* synthetic */ int c;

    public final /* synthetic */ Object d;

    public /* synthetic */ g_2(Object object, int n) {
        this.c = n;
        this.d = object;
    }

    @Override
    public final void run() {
        int n = this.c;
        // The cast of d must match c, because an object of the wrong type throws
        // ClassCastException when run.
        Object object = this.d;
        switch (n) {
            case 0: {
                JdkFutureAdapters.ListenableFutureAdapter.f((JdkFutureAdapters.ListenableFutureAdapter)object);
                return;
            }
            default:
        }
        WrappingExecutorService.a((Callable)object);
    }
}

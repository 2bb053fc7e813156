/*
 * Runs a context-ready action for a ComponentActivity, chosen by kind; the Context argument itself
 * is never read.
 */
package androidx.activity;

import android.content.Context;

import androidx.fragment.app.d0_2;
import androidx.fragment.app.h0_2;

import contextaware.ContextListener;

public final class g_2 implements ContextListener {
    public final int a;
    public final ComponentActivity b;

    public g_2(ComponentActivity componentActivity, int kind) {
        this.a = kind;
        this.b = componentActivity;
    }

    @Override
    public final void onContextAvailable(Context context) {
        int kind = this.a;
        ComponentActivity componentActivity = this.b;
        switch (kind) {
            case 0:
                ComponentActivity.b(componentActivity);
                return;
            default:
                // Every kind other than 0 casts the activity to d0_2, so such a kind paired with a
                // plain ComponentActivity throws ClassCastException. The host's g then receives b
                // with the host twice and a null third argument.
                d0_2 fragmentActivity = (d0_2) componentActivity;
                h0_2 host = (h0_2) fragmentActivity.c.c;
                host.g.b(host, host, null);
                return;
        }
    }
}

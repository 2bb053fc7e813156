/*
 * Saves state for an owner chosen by kind. Kind 0 gets its bundle from ComponentActivity.a, kind 1
 * returns an empty Bundle after d0_2 calls, and any other kind casts the owner to v0_2 and returns
 * T().
 */
package androidx.activity;

import android.os.Bundle;

import androidx.fragment.app.d0_2;
import androidx.fragment.app.v0_2;
import androidx.lifecycle.m_2;

import savedstate.StateProvider;

public final class f_2 implements StateProvider {
    public final int a;
    public final Object b;

    public f_2(Object owner, int kind) {
        this.a = kind;
        this.b = owner;
    }

    @Override
    public final Bundle saveState() {
        int kind = this.a;
        Object target = this.b;
        switch (kind) {
            case 0:
                return ComponentActivity.a((ComponentActivity) target);
            case 1:
                d0_2 fragmentActivity = (d0_2) target;
                int i = d0_2.j;
                // Calls d0_2.d until it returns false, and only then passes ON_STOP to field d.
                do {
                } while (d0_2.d(fragmentActivity.c()));
                fragmentActivity.d.e(m_2.ON_STOP);
                return new Bundle();
            default:
                return ((v0_2) target).T();
        }
    }
}

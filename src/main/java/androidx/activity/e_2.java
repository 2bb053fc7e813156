/*
 * Wraps a ComponentActivity as a no-argument function whose invoke calls reportFullyDrawn and
 * always returns null.
 */
package androidx.activity;

import functions.NoArgFunction;

public final class e_2 implements NoArgFunction {
    public final ComponentActivity c;

    public e_2(ComponentActivity componentActivity) {
        this.c = componentActivity;
    }

    @Override
    public final Object invoke() {
        this.c.reportFullyDrawn();
        return null;
    }
}

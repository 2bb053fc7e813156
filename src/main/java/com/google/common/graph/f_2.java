/*
 * A Function that forwards its argument, together with two stored objects, to either
 * ImmutableNetwork.a or ImmutableValueGraph.a.
 */
package com.google.common.graph;

import com.google.common.base.Function;

public final /* synthetic */ class f_2 implements Function {

    public final /* synthetic */ int c;

    public final /* synthetic */ Object f;
    public final /* synthetic */ Object d;

    /**
     * The second constructor argument goes to f and the third to d. apply passes f first, cast to
     * Network when c is 0 and to ValueGraph otherwise, then d, then its own argument.
     */
    public /* synthetic */ f_2(int n, Object object, Object object2) {
        this.c = n;
        this.f = object;
        this.d = object2;
    }

    @Override
    public final Object apply(Object object) {
        int n = this.c;
        Object object2 = this.d;
        Object object3 = this.f;
        switch (n) {
            case 0: {
                return ImmutableNetwork.a((Network)object3, object2, object);
            }
            default:
        }
        return ImmutableValueGraph.a((ValueGraph)object3, object2, object);
    }
}

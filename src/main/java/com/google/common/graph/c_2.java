/*
 * A Function that passes the stored object d and its argument to one of four static connection
 * methods, chosen by c.
 */
package com.google.common.graph;

import com.google.common.base.Function;

public final /* synthetic */ class c_2 implements Function {

    public final /* synthetic */ int c;
    public final /* synthetic */ Object d;

    public /* synthetic */ c_2(Object object, int n) {
        this.c = n;
        this.d = object;
    }

    @Override
    public final Object apply(Object object) {
        // 0 calls DirectedGraphConnections.c and 1 calls b. 2 calls a after casting the argument
        // to NodeConnection, which throws ClassCastException for other types. Any other value
        // reaches UndirectedGraphConnections.a.
        int n = this.c;
        Object object2 = this.d;
        switch (n) {
            case 0: {
                return DirectedGraphConnections.c(object2, object);
            }
            case 1: {
                return DirectedGraphConnections.b(object2, object);
            }
            case 2: {
                return DirectedGraphConnections.a(object2, (DirectedGraphConnections.NodeConnection)object);
            }
            default:
        }
        return UndirectedGraphConnections.a(object2, object);
    }
}

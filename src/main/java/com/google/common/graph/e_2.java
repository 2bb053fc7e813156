/*
 * A Function that applies one of two static ImmutableNetwork methods to the stored Network d and
 * its argument.
 */
package com.google.common.graph;

import com.google.common.base.Function;

public final /* synthetic */ class e_2 implements Function {


    public final /* synthetic */ int c;
    public final /* synthetic */ Network d;

    public /* synthetic */ e_2(Network network, int n) {
        this.c = n;
        this.d = network;
    }

    @Override
    public final Object apply(Object object) {
        int n = this.c;
        Network network = this.d;
        // Only c = 0 calls ImmutableNetwork.c; every other value leaves the switch and calls b.
        switch (n) {
            case 0: {
                return ImmutableNetwork.c(network, object);
            }
            default:
        }
        return ImmutableNetwork.b(network, object);
    }
}

/*
 * A Function that forwards apply to one of three static methods on AbstractBaseGraph$2, passing
 * the stored instance d and the argument.
 */
package com.google.common.graph;

import com.google.common.base.Function;

public final /* synthetic */ class a_2 implements Function {
    public final /* synthetic */ int c;
    public final /* synthetic */ AbstractBaseGraph$2 d;

    public /* synthetic */ a_2(AbstractBaseGraph$2 abstractBaseGraph$2, int kind) {
        this.c = kind;
        this.d = abstractBaseGraph$2;
    }

    @Override
    public final Object apply(Object object) {
        // c picks the target: 0 goes to f and 1 to g. Any other value falls out of the switch to
        // h, so c = 5 calls h.
        int n = this.c;
        AbstractBaseGraph$2 abstractBaseGraph$2 = this.d;
        switch (n) {
            case 0: {
                return AbstractBaseGraph$2.f(abstractBaseGraph$2, object);
            }
            case 1: {
                return AbstractBaseGraph$2.g(abstractBaseGraph$2, object);
            }
            default:
        }
        return AbstractBaseGraph$2.h(abstractBaseGraph$2, object);
    }
}

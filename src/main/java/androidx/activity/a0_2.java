/*
 * Extends t_2 with getOnBackPressedDispatcher, which implementers answer with a z_2.
 */
package androidx.activity;

import androidx.lifecycle.t_2;

public interface a0_2 extends t_2 {
    z_2 getOnBackPressedDispatcher();
}

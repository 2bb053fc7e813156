/*
 * Collects unrelated static helpers: message string builders, converters between view-state codes
 * and View visibility, Parcel and billing readers, single-element service iterators and log
 * forwarding. Several share one code scheme in which 1 to 4 stand for REMOVED, VISIBLE, GONE and
 * INVISIBLE; b and c produce these codes, E names them and a applies them to a View.
 */
package androidx.activity;

import android.os.Parcel;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.v0_2;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingResult;
import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.internal.ads.zzfk;

import androidsupport.AndroidRegistrar;
import androidsupport.AndroidWorkerFactory;
import concurrent.WorkerFactory;
import services.ComponentRegistrar;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.ServiceConfigurationError;

public abstract class i_2 {
    /**
     * new StringBuilder throws NullPointerException for a null s1. In o and p, + concatenation
     * instead turns null into "null".
     */
    public static String A(String s1, String s2) {
        return new StringBuilder(s1).append(s2).toString();
    }

    /**
     * Anything thrown while building the single AndroidRegistrar is rethrown as
     * ServiceConfigurationError, with the original kept as its cause; t does the same for
     * AndroidWorkerFactory.
     */
    public static Iterator B() {
        try {
            return Arrays.asList(new ComponentRegistrar[]{new AndroidRegistrar()}).iterator();
        } catch (Throwable th) {
            throw new ServiceConfigurationError(th.getMessage(), th);
        }
    }

    public static void C(Object value) {
        throw new ClassCastException();
    }

    /**
     * Codes outside 1 to 3, including 0, return the four-letter string "null", not a null
     * reference; E, F and G follow the same rule.
     */
    public static String D(int type) {
        if (type == 1) {
            return "NONE";
        } else if (type == 2) {
            return "ADDING";
        } else if (type == 3) {
            return "REMOVING";
        } else {
            return "null";
        }
    }

    public static String E(int visibility) {
        if (visibility == 1) {
            return "REMOVED";
        } else if (visibility == 2) {
            return "VISIBLE";
        } else if (visibility == 3) {
            return "GONE";
        } else if (visibility == 4) {
            return "INVISIBLE";
        } else {
            return "null";
        }
    }

    public static String F(int policy) {
        if (policy == 1) {
            return "EXPONENTIAL";
        } else if (policy == 2) {
            return "LINEAR";
        } else {
            return "null";
        }
    }

    public static String G(int policy) {
        if (policy == 1) {
            return "RUN_AS_NON_EXPEDITED_WORK_REQUEST";
        } else if (policy == 2) {
            return "DROP_WORK_REQUEST";
        } else {
            return "null";
        }
    }

    /**
     * Applies a state code to a View. Code 1 removes the view from its parent, and 2, 3 and 4 set
     * VISIBLE, GONE and INVISIBLE; any code above 4 does nothing. Code 0 throws
     * NullPointerException.
     */
    public static final void a(int visibility, View view) {
        if (visibility == 0) {
            throw null;
        }
        // Subtracting one lets the branches test 0 to 3; for example, code 3 becomes state 2 and
        // the view is set to 8, which is GONE.
        int state = visibility - 1;
        if (state != 0) {
            if (state != 1) {
                if (state == 2) {
                    if (v0_2.H(2)) {
                        Log.v("FragmentManager", "SpecialEffectsController: Setting view " + view + " to GONE");
                    }
                    view.setVisibility(8);
                } else if (state == 3) {
                    if (v0_2.H(2)) {
                        Log.v("FragmentManager", "SpecialEffectsController: Setting view " + view + " to INVISIBLE");
                    }
                    view.setVisibility(4);
                }
            } else if (v0_2.H(2)) {
                Log.v("FragmentManager", "SpecialEffectsController: Setting view " + view + " to VISIBLE");
                view.setVisibility(0);
            } else {
                view.setVisibility(0);
            }
        } else {
            // A view without a parent is left alone, so removal is skipped instead of failing.
            ViewGroup viewGroup = (ViewGroup) view.getParent();
            if (viewGroup != null) {
                if (v0_2.H(2)) {
                    Log.v("FragmentManager", "SpecialEffectsController: Removing view " + view + " from container " + viewGroup);
                }
                viewGroup.removeView(view);
            }
        }
    }

    /**
     * Maps View visibility to a state code: 0 gives 2 (VISIBLE), 4 gives 4 (INVISIBLE) and 8 gives
     * 3 (GONE). Any other value throws IllegalArgumentException, with the value in its message.
     */
    public static int b(int visibility) {
        if (visibility == 0) {
            return 2;
        } else if (visibility == 4) {
            return 4;
        } else if (visibility == 8) {
            return 3;
        } else {
            throw new IllegalArgumentException(l("Unknown visibility ", visibility));
        }
    }

    public static int c(View view) {
        // A view that is VISIBLE but fully transparent counts as INVISIBLE, code 4, before its
        // visibility flag is checked.
        if (view.getAlpha() == 0.0f && view.getVisibility() == 0) {
            return 4;
        }
        return b(view.getVisibility());
    }

    /**
     * Multiplies before dividing in int arithmetic, so the quotient truncates toward zero and a
     * large product can overflow. For example, d(7, 3, 2, 1) is 1 + 21 / 2 = 11. A divisor of 0
     * throws ArithmeticException.
     */
    public static int d(int value, int multiplier, int divisor, int offset) {
        return offset + ((value * multiplier) / divisor);
    }

    /**
     * String.valueOf turns null into "null", so e(null, 3) returns 7 instead of throwing.
     */
    public static int e(String str, int i) {
        return String.valueOf(str).length() + i;
    }

    public static BillingResult f(int responseCode, String debugMessage) {
        BillingResult.Builder newBuilder = BillingResult.newBuilder();
        newBuilder.setResponseCode(responseCode);
        newBuilder.setDebugMessage(debugMessage);
        return newBuilder.build();
    }

    /**
     * The parcel is recycled after its binder is read, so callers must not use it again.
     */
    public static IObjectWrapper g(Parcel parcel) {
        IObjectWrapper asInterface = IObjectWrapper.Stub.asInterface(parcel.readStrongBinder());
        parcel.recycle();
        return asInterface;
    }

    /**
     * The int only sets the builder's initial capacity and never appears in the text; h(16, "id=",
     * 5) gives "id=5". The same holds for i, j and r.
     */
    public static String h(int i, String str, int j) {
        return new StringBuilder(i).append(str).append(j).toString();
    }

    public static String i(int i, String a, String b, String c) {
        return new StringBuilder(i).append(a).append(b).append(c).toString();
    }

    public static String j(int i, String a, String b, String c, String d) {
        return new StringBuilder(i).append(a).append(b).append(c).append(d).toString();
    }

    public static String k(RecyclerView recyclerView, StringBuilder sb) {
        sb.append(recyclerView.exceptionLabel());
        return sb.toString();
    }

    public static String l(String str1, int i) {
        return new StringBuilder(str1).append(i).toString();
    }

    public static String m(String str1, int i1, String str3, int i2) {
        return new StringBuilder(str1).append(i1).append(str3).append(i2).toString();
    }

    public static String n(String str1, Fragment fragment, String str3) {
        return new StringBuilder(str1).append(fragment).append(str3).toString();
    }

    public static String o(String str1, String str2) {
        return str1 + str2;
    }

    public static String p(String str1, String str2, String str3) {
        return str1 + str2 + str3;
    }

    public static String q(StringBuilder sb, String str1, String str2) {
        sb.append(str1);
        sb.append(str2);
        return sb.toString();
    }

    public static StringBuilder r(int i, String a, String b, String c, String d) {
        return new StringBuilder(i).append(a).append(b).append(c).append(d);
    }

    public static StringBuilder s(String a, String b, String c, String d, String e) {
        return new StringBuilder(a).append(b).append(c).append(d).append(e);
    }

    public static Iterator t() {
        try {
            return Arrays.asList(new WorkerFactory[]{new AndroidWorkerFactory()}).iterator();
        } catch (Throwable th) {
            throw new ServiceConfigurationError(th.getMessage(), th);
        }
    }

    public static void u() {
    }

    /**
     * Each value is stored under the key that follows it. A key that repeats later replaces the
     * earlier value, so the last pair wins.
     */
    public static void v(int v0, HashMap<String, Integer> map, String s0, int v1, String s1, int v2, String s2, int v3, String s3) {
        map.put(s0, Integer.valueOf(v0));
        map.put(s1, Integer.valueOf(v1));
        map.put(s2, Integer.valueOf(v2));
        map.put(s3, Integer.valueOf(v3));
    }

    public static void w(ViewGroup group) {
        if (group != null) {
            throw new ClassCastException();
        }
    }

    public static void x(Object value) {
        if (value != null) {
            throw new ClassCastException();
        }
    }

    public static void y(String prefix, int code, String tag) {
        // The code is appended to prefix, and the text goes to zzfk.zzf with tag as the first
        // argument.
        zzfk.zzf(tag, new StringBuilder(prefix).append(code).toString());
    }

    public static void z(String value, String prefix, String tag) {
        // A null value becomes the text "null" after prefix, while a null prefix throws
        // NullPointerException from concat.
        zzfk.zzf(tag, prefix.concat(String.valueOf(value)));
    }
}

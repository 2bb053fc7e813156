/*
 * Combines a fixed set of constraint controllers to decide which work ids may run. Each controller
 * keeps a current value and a set of tracked ids; an id is blocked when any controller that tracks
 * it has a value it reports as constrained. replaceTrackedWork hands the new work to every
 * controller and registers this tracker as their callback. onConstraintsChecked filters the ids it
 * is given and passes the ones that are not blocked to the listener. All access to controller
 * state is serialized on one lock.
 */
package work.constraints;

import android.content.Context;

import androidx.work.Logger;

import controllers.ConstraintCallback;
import controllers.ConstraintController;
import controllers.ExtraConstraintController;
import controllers.LastConstraintController;
import controllers.TypedConstraintController;

import executor.TaskExecutor;

import java.util.ArrayList;
import java.util.Collection;

public final class WorkConstraintsTracker implements ConstraintCallback {
    public static final String TAG = Logger.tagWithPrefix("WorkConstraintsTracker");
    public final ConstraintsListener listener;
    public final ConstraintController[] controllers;
    public final Object lock;

    public WorkConstraintsTracker(final Context context, final TaskExecutor taskExecutor, final ConstraintsListener listener) {
        final Context applicationContext = context.getApplicationContext();
        this.listener = listener;
        // Seven controllers, checked in this order; the first one that blocks an id is the one
        // named in the log.
        this.controllers = new ConstraintController[]{
                new TypedConstraintController(applicationContext, taskExecutor, 0),
                new TypedConstraintController(applicationContext, taskExecutor, 1),
                new TypedConstraintController(applicationContext, taskExecutor, 4),
                new TypedConstraintController(applicationContext, taskExecutor, 2),
                new TypedConstraintController(applicationContext, taskExecutor, 3),
                new ExtraConstraintController(applicationContext, taskExecutor),
                new LastConstraintController(applicationContext, taskExecutor)
        };
        this.lock = new Object();
    }

    public final boolean canSchedule(final String s) {
        synchronized (this.lock) {
            for (final ConstraintController controller : this.controllers) {
                final Object value;
                // A controller with no value yet never blocks, even if it tracks the id.
                if ((value = controller.currentValue) != null && controller.isConstrained(value) && controller.workIds.contains(s)) {
                    Logger.get().debug(TAG, String.format("Work %s constrained by %s", s, controller.getClass().getSimpleName()));
                    return false;
                }
            }
            return true;
        }
    }

    public final void onConstraintsChecked(final ArrayList list) {
        synchronized (this.lock) {
            final ArrayList<String> list2 = new ArrayList<String>();
            for (final String s : (ArrayList<String>) list) {
                // Calls canSchedule while holding the lock; Java monitors are reentrant, so taking
                // the same lock again inside does not deadlock.
                if (this.canSchedule(s)) {
                    Logger.get().debug(TAG, String.format("Constraints met for %s", s));
                    list2.add(s);
                }
            }
            if (this.listener != null) {
                // Called even when no id passed, so the listener may receive an empty list.
                this.listener.onConstraintsMet(list2);
            }
        }
    }

    /**
     * Works in three passes: detach every callback, replace each controller's tracked work, then
     * reattach this tracker. That way no controller has this tracker as its callback while any
     * controller's work set is being replaced.
     */
    public final void replaceTrackedWork(final Collection collection) {
        synchronized (this.lock) {
            for (final ConstraintController value : this.controllers) {
                if (value.callback != null) {
                    value.callback = null;
                    // Detaching passes null together with the controller's current value.
                    value.updateCallback(null, value.currentValue);
                }
            }
            for (final ConstraintController controller : this.controllers) {
                controller.replace(collection);
            }
            for (final ConstraintController value2 : this.controllers) {
                // Controllers already pointing at this tracker are not updated again, so
                // updateCallback runs only for controllers that actually change.
                if (value2.callback != this) {
                    value2.callback = this;
                    value2.updateCallback(this, value2.currentValue);
                }
            }
        }
    }

    public final void reset() {
        synchronized (this.lock) {
            for (final ConstraintController controller : this.controllers) {
                // Controllers with no tracked ids are skipped, so removeListener is called only
                // for controllers that were tracking work.
                if (controller.workIds.isEmpty()) {
                    continue;
                }
                controller.workIds.clear();
                controller.tracker.removeListener(controller);
            }
        }
    }
}

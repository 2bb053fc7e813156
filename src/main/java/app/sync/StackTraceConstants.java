/*
 * A static initializer builds a stack trace element named after LevelMapper, placed at the
 * initializer's own file and line. It then resolves two class names, each falling back to a fixed
 * string if getCanonicalName throws.
 */
package app.sync;

import core.AppUtils;
import core.ContinuationBase;
import coroutine.LevelMapper;
import result.ResultUtils;

// Builds an artificial stack frame and resolves the class names used for stack traces.
public abstract class StackTraceConstants {
    public static final int INITIAL_VALUE;

    static {
        INITIAL_VALUE = 0;
        Throwable exception = new Exception();
        String simpleName = LevelMapper.class.getSimpleName();
        // Element 0 of a freshly created exception's trace is the frame that created it, so the
        // element built below carries this file's name and line number.
        StackTraceElement stacktrace = exception.getStackTrace()[0];
        StackTraceElement stacktraceElement = new StackTraceElement("_COROUTINE.".concat(simpleName), "_", stacktrace.getFileName(), stacktrace.getLineNumber());
        Object baseContinuationName;
        // A throw from getCanonicalName becomes a failure value instead of failing class
        // initialization, and exceptionOrNull then tells the two outcomes apart.
        try {
            baseContinuationName = ContinuationBase.class.getCanonicalName();
        } catch (Throwable e) {
            baseContinuationName = AppUtils.createFailure(e);
        }
        String baseContinuationImplClassName = (String) (ResultUtils.exceptionOrNull(baseContinuationName) != null ? "kotlin.coroutines.jvm.internal.BaseContinuationImpl"
                : baseContinuationName);
        Object stackTraceRecoveryName;
        try {
            stackTraceRecoveryName = StackTraceConstants.class.getCanonicalName();
        } catch (Throwable e) {
            stackTraceRecoveryName = AppUtils.createFailure(e);
        }
        String stackTraceRecoveryClassName = (String) (ResultUtils.exceptionOrNull(stackTraceRecoveryName) != null ? "kotlinx.coroutines.internal.StackTraceRecoveryKt"
                : stackTraceRecoveryName);
    }
}

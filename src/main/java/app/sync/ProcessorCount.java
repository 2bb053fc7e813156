package app.sync;

/**
 * Holds the number of processors available to the runtime.
 */
public abstract class ProcessorCount {
    /**
     * Read once when the class loads, so later changes are not seen.
     */
    public static final int PROCESSOR_COUNT = Runtime.getRuntime().availableProcessors();
}

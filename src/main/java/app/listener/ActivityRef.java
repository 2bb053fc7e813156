package app.listener;

/**
 * Marks the activity that hosts the history list (HisActivity); HisAdapter keeps it as its
 * listener and HisItemClickListener casts it back to HisActivity.
 */
public interface ActivityRef {
}

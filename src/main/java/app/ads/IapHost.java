package app.ads;

/**
 * Marks the activity a BillingManager reports to (every BaseIapActivity); the billing listeners
 * cast it back to BaseIapActivity.
 */
public interface IapHost {
}

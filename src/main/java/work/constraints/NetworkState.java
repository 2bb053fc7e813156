/*
 * Immutable snapshot of four network flags, with value equality, a hash and a readable string
 * built from all four.
 */
package work.constraints;

public final class NetworkState {
    public final boolean connected;
    public final boolean validated;
    public final boolean metered;
    public final boolean notRoaming;

    public NetworkState(final boolean connected, final boolean validated, final boolean metered, final boolean notRoaming) {
        this.connected = connected;
        this.validated = validated;
        this.metered = metered;
        this.notRoaming = notRoaming;
    }

    @Override
    public final boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof NetworkState)) {
            return false;
        }
        final NetworkState that = (NetworkState) o;
        // Two states are equal only when all four flags match.
        return this.connected == that.connected && this.validated == that.validated && this.metered == that.metered
                && this.notRoaming == that.notRoaming;
    }

    @Override
    public final int hashCode() {
        // Each flag sets a separate hex digit, so each of the 16 combinations gets its own hash;
        // for example, connected and metered give 1 + 256 = 257.
        return (this.connected ? 1 : 0)
                + (this.validated ? 16 : 0)
                + (this.metered ? 256 : 0)
                + (this.notRoaming ? 4096 : 0);
    }

    @Override
    public final String toString() {
        return String.format("[ Connected=%b Validated=%b Metered=%b NotRoaming=%b ]", this.connected, this.validated, this.metered, this.notRoaming);
    }
}

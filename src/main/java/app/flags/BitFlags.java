/*
 * Builds an int bit mask by setting one bit per index, with addFlag calls that can be chained.
 */
package app.flags;

public final class BitFlags {
	public int flags = 0;

	public BitFlags addFlag(int index) {
		flags |= 1 << index;
		return this;
	}

	public int getFlags() {
		return flags;
	}
}

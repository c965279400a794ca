/*
 * Value type for three ints that compares and hashes by all three fields, so equal triples match
 * as map or set keys.
 */
package app.rtc;

import app.image.util.HashUtils;

public class IntTriple {
	/**
	 * The fields are public and mutable, so changing one while the object is a hash key changes
	 * its hash.
	 */
	public int first;
	public int second;
	public int third;

	public IntTriple() {
	}
	public IntTriple(int first, int second, int third) {
		this.first = first;
		this.second = second;
		this.third = third;
	}

	public int getThird() {
		return third;
	}

	public int getFirst() {
		return first;
	}

	public int getSecond() {
		return second;
	}

	@Override
	public boolean equals(Object o) {
		// Any object that is not an IntTriple, including null, yields false.
		if (o instanceof IntTriple) {
			IntTriple t = (IntTriple) o;
			return this.third == t.third && this.second == t.second && this.first == t.first;
		}
		return false;
	}

	@Override
	public int hashCode() {
		// Starts from 23 and folds in third, second, then first through HashUtils.combine,
		// covering exactly the fields equals compares.
		int hash = 23;
		hash = HashUtils.combine(hash, third);
		hash = HashUtils.combine(hash, second);
		hash = HashUtils.combine(hash, first);
		return hash;
	}
}

package net.jscience.math;

/**
 * Plain stand-in for the fixed-point library (not its code): long numbers with
 * 16 fractional bits, only the members the app calls.
 */
public final class MathFP {

	public static long toFP(long l) {
		return l << 16;
	}

	public static long toLong(long fp) {
		return fp >> 16;
	}

	public static long mul(long a, long b) {
		return (a * b) >> 16;
	}

	public static long div(long a, long b) {
		return (a << 16) / b;
	}
}

package org.kalmeo.util;

/**
 * Plain stand-in for the fixed-point library of the Kuix toolkit (not its code):
 * int numbers with 16 fractional bits, only the members the app calls.
 */
public final class MathFP {

	private static final int ONE = 1 << 16;

	public static int toFP(int i) {
		return i << 16;
	}

	public static int toInt(int fp) {
		return fp >> 16;
	}

	public static int mul(int a, int b) {
		return (int) (((long) a * b) >> 16);
	}

	public static int div(int a, int b) {
		return (int) (((long) a << 16) / b);
	}

	public static int ceil(int fp) {
		return (fp + ONE - 1) & ~(ONE - 1);
	}

	public static int trunc(int fp) {
		return fp < 0 ? -((-fp) & ~(ONE - 1)) : fp & ~(ONE - 1);
	}

	/** The fraction as four decimal digits. */
	public static int fracAsInt(int fp) {
		return (int) (((long) Math.abs(fp) & (ONE - 1)) * 10000 >> 16);
	}
}

package utility.forecasting;

/**
 * The vector helpers used by the forecasting classes.
 */
public class BLAS {

	/**
	 * Copies the first n values of x into y.
	 */
	public static void copy(int n, double[] x, double[] y) {
		System.arraycopy(x, 0, y, 0, n);
	}

	/**
	 * Sets n values of x, from offset on, to value.
	 */
	public static void set(int n, int value, int[] x, int offset) {
		for (int i = 0; i < n; i++) {
			x[offset + i] = value;
		}
	}

	/**
	 * Sums n values of x, from offset on, taking every inc-th one.
	 */
	public static double sum(int n, double[] x, int offset, int inc) {
		double sum = 0;
		for (int i = 0; i < n; i++) {
			sum += x[offset + i * inc];
		}
		return sum;
	}
}

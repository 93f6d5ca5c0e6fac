package utility.forecasting;

import java.util.Arrays;

/**
 * Summary statistics of a series of observations.
 */
public class Summary {

	private int count;
	private double sum;

	/**
	 * Adds the observations to the summary.
	 */
	public void update(double[] x) {
		for (double v : x) {
			count++;
			sum += v;
		}
	}

	public static double median(double[] x) {
		double[] sorted = x.clone();
		Arrays.sort(sorted);
		int n = sorted.length;
		return n % 2 == 1 ? sorted[n / 2] : (sorted[n / 2 - 1] + sorted[n / 2]) / 2;
	}
}

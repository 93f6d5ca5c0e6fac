package utility.forecasting;

/**
 * Simple moving average: the next value of a series is the mean of its last values.
 */
public class SMA {

	private double[] history;
	private int window;

	public SMA(double[] history, int window) {
		this.history = history;
		this.window = window;
	}

	/**
	 * Mean of the last window values, or of all of them when there are fewer.
	 */
	public double getNextPrediction() {
		int n = Math.min(window, history.length);
		double sum = 0;
		for (int i = history.length - n; i < history.length; i++) {
			sum += history[i];
		}
		return sum / n;
	}
}

package utility.forecasting;

import java.util.Arrays;

/**
 * Automatic ARIMA: chooses whether to difference the series once and the autoregressive order by
 * the lowest AIC, then forecasts with the fitted model.
 */
public class AutoARIMA {

	private double[] series;
	private int[] differenceOrder;
	private int[] period;
	private double[] transformed;
	private ARAutoUnivariate model;
	private double[] forecast;

	/**
	 * @param times the time of each observation; the observations are taken as equally spaced
	 * @param series the observations
	 */
	public AutoARIMA(int[] times, double[] series) {
		this.series = series;
	}

	/**
	 * Throws when no candidate model could be fitted.
	 */
	public void compute(int maxlag) throws STATException {
		ARSeasonalFit fit = new ARSeasonalFit(maxlag, new int[][] { { 1 } }, series);
		fit.setDInitial(new int[][] { { 0 }, { 1 } });
		fit.setExclude(true);
		transformed = fit.getTransformedTimeSeries();
		if (transformed == null) {
			throw new STATException("AutoARIMA: no model could be fitted with maxlag " + maxlag);
		}
		differenceOrder = fit.getOptimumD();
		period = fit.getOptimumS();
		// refit the chosen transformation to get its coefficients and constant
		model = new ARAutoUnivariate(maxlag, transformed);
		model.setMean(BLAS.sum(transformed.length, transformed, 0, 1) / transformed.length);
		model.compute();
	}

	/**
	 * Forecasts the next n values: the AR recursion continues the transformed series, and the
	 * differencing is undone on the original one.
	 */
	public void forecast(int n) {
		double[] ar = model.getAR();
		double[] w = Arrays.copyOf(transformed, transformed.length + n);
		double[] x = Arrays.copyOf(series, series.length + n);
		forecast = new double[n];
		for (int h = 0; h < n; h++) {
			int t = transformed.length + h;
			w[t] = model.getConstant();
			for (int i = 0; i < ar.length; i++) {
				w[t] += ar[i] * w[t - 1 - i];
			}
			int s = series.length + h;
			x[s] = differenceOrder[0] == 0 ? w[t] : x[s - period[0]] + w[t];
			forecast[h] = x[s];
		}
	}

	public double[] getForecast() {
		return forecast;
	}
}

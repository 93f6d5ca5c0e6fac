package utility.forecasting;

import org.apache.commons.math3.linear.Array2DRowRealMatrix;
import org.apache.commons.math3.linear.ArrayRealVector;
import org.apache.commons.math3.linear.DecompositionSolver;
import org.apache.commons.math3.linear.QRDecomposition;

/**
 * Fits autoregressive models of order 0 to maxlag to a univariate series by least squares about a
 * given mean, and keeps the order whose information criterion (AIC, AICC or BIC) is lowest. All
 * orders are fitted on the same observations, those after the first maxlag.
 */
public class ARAutoUnivariate {

	/**
	 * The least-squares system of some order has no unique solution.
	 */
	public static class TriangularMatrixSingularException extends STATException {
	}

	private int maxlag;
	private double[] z;
	private int estimationMethod;
	private int criterion = ARSeasonalFit.AIC;
	private double mean;
	private double[] ar;
	private double aic = Double.POSITIVE_INFINITY;
	private double aicc = Double.POSITIVE_INFINITY;
	private double bic = Double.POSITIVE_INFINITY;

	public ARAutoUnivariate(int maxlag, double[] z) {
		this.maxlag = maxlag;
		this.z = z;
	}

	/**
	 * Only least squares (1) is implemented; the value is kept for the caller.
	 */
	public void setEstimationMethod(int method) {
		estimationMethod = method;
	}

	public void setModelSelectionCriterion(int criterion) {
		this.criterion = criterion;
	}

	public void setMean(double mean) {
		this.mean = mean;
	}

	public void compute() throws TriangularMatrixSingularException {
		int m = z.length - maxlag;
		double best = Double.POSITIVE_INFINITY;
		for (int p = 0; p <= maxlag; p++) {
			double[][] x = new double[m][p];
			double[] y = new double[m];
			for (int r = 0; r < m; r++) {
				y[r] = z[maxlag + r] - mean;
				for (int j = 0; j < p; j++) {
					x[r][j] = z[maxlag + r - j - 1] - mean;
				}
			}
			double[] phi = new double[p];
			if (p > 0) {
				DecompositionSolver solver = new QRDecomposition(new Array2DRowRealMatrix(x)).getSolver();
				if (!solver.isNonSingular()) {
					throw new TriangularMatrixSingularException();
				}
				phi = solver.solve(new ArrayRealVector(y)).toArray();
			}
			double rss = 0;
			for (int r = 0; r < m; r++) {
				double e = y[r];
				for (int j = 0; j < p; j++) {
					e -= phi[j] * x[r][j];
				}
				rss += e * e;
			}
			// -2 log-likelihood of Gaussian errors, with p coefficients and the variance as
			// parameters
			int k = p + 1;
			double deviance = m * (Math.log(2 * Math.PI * rss / m) + 1);
			double[] ic = { deviance + 2 * k, deviance + 2 * k + 2.0 * k * (k + 1) / (m - k - 1),
					deviance + k * Math.log(m) };
			if (p == 0 || ic[criterion] < best) {
				best = ic[criterion];
				ar = phi;
				aic = ic[0];
				aicc = ic[1];
				bic = ic[2];
			}
		}
	}

	public double[] getAR() {
		return ar;
	}

	/**
	 * The constant of the model on the uncentred series: mean * (1 - sum of the coefficients).
	 */
	public double getConstant() {
		double c = mean;
		for (double phi : ar) {
			c -= phi * mean;
		}
		return c;
	}

	public double getMean() {
		return mean;
	}

	public double getAIC() {
		return aic;
	}

	public double getAICC() {
		return aicc;
	}

	public double getBIC() {
		return bic;
	}
}

/*
 * Passes log, exp, pow, cos and sin straight to java.lang.Math, so the forecasting classes call
 * them through one place.
 */
package utility.forecasting;

/**
 * The elementary functions used by the forecasting classes.
 */
public class JMath {

	public static double log(double x) {
		return Math.log(x);
	}

	public static double exp(double x) {
		return Math.exp(x);
	}

	public static double pow(double x, double y) {
		return Math.pow(x, y);
	}

	public static double cos(double x) {
		return Math.cos(x);
	}

	public static double sin(double x) {
		return Math.sin(x);
	}
}

/*
 * Stand-in for the jsc (Java Statistical Classes) library, which no package registry serves: only
 * what this project calls, written from its callers. Paired observations (x[i], y[i]).
 */
package jsc.datastructures;

public class PairedData {

	private final double[] x;
	private final double[] y;

	public PairedData(double[] x, double[] y) {
		this.x = x;
		this.y = y;
	}

	public double[] getX() {
		return x;
	}

	public double[] getY() {
		return y;
	}
}

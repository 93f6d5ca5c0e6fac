/*
 * Stand-in for the jsc (Java Statistical Classes) library, which no package registry serves: only
 * what this project calls, written from its callers. The least-squares line y = A + B x of paired
 * data and its Pearson correlation R, computed by commons-math3.
 */
package jsc.regression;

import org.apache.commons.math3.stat.regression.SimpleRegression;

import jsc.datastructures.PairedData;

public class PearsonCorrelation {

	private final SimpleRegression regression = new SimpleRegression();

	public PearsonCorrelation(PairedData data) {
		for (int i = 0; i < data.getX().length; i++) {
			regression.addData(data.getX()[i], data.getY()[i]);
		}
	}

	public double getA() {
		return regression.getIntercept();
	}

	public double getB() {
		return regression.getSlope();
	}

	public double getR() {
		return regression.getR();
	}
}

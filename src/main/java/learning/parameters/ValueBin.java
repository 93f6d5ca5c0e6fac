/*
 * Holds a numeric bin from minValue to maxValue on top of Bin's index and performance record;
 * cloning copies the range, value and performance, and random selection picks a value inside the
 * range.
 */
package learning.parameters;

import java.io.Serializable;

import utility.Utils;

public class ValueBin extends Bin implements Serializable {

	private double maxValue;
	private double minValue;

	public Object getAlias() {
		return "Max," + maxValue + ",Min," + minValue;
	}

	/**
	 * @param dMin
	 * @param dMax
	 * @param iHL
	 * @param ind
	 */
	public ValueBin(double dMin, double dMax, int iHL, int ind) {
		super(iHL, ind);
		maxValue = dMax;
		minValue = dMin;
	}

	@Override
	public Bin clone() {
		// The constructor makes a fresh performance record, which is then replaced by a copy of
		// this one.
		ValueBin newBin = new ValueBin(minValue, maxValue, historyLength, index);
		newBin.setCurrentValue(currentValue);

		// clone the performance
		newBin.setBinPerformance(getBinPerformance().clone());

		// return
		return newBin;
	}

	public double getMin() {
		return minValue;
	}

	public double getMax() {
		return maxValue;
	}

	public void setMin(double min) {
		minValue = min;
	}

	public void setMax(double max) {
		maxValue = max;
	}

	/**
	 * Draws min + u × (max − min) with u in [0, 1); for min 2, max 4 and u 0.25 the value is 2.5.
	 */
	@Override
	public void setCurrentValueRandomly(int iteration) {
		// set currentvalue uniformly within the bin range
		currentValue = Double.valueOf(minValue) + (Utils.random.nextDouble() * (Double.valueOf(maxValue) - Double.valueOf(minValue)));
	}

}

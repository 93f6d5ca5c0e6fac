package learning.parameters;

import java.io.Serializable;

public class ValueParameter extends Parameter implements Serializable {

	/**
	 * min value of this parameter
	 */
	private double minValue;

	/**
	 * max value of this parameter
	 */
	private double maxValue;

	/**
	 * number of bins
	 */
	private int nBins;

	/**
	 * the initial name, minimum and maximum values for this parameter
	 * 
	 * @param sName
	 * @param numberBins
	 * @param dMin
	 * @param dMax
	 */
	public ValueParameter(Object sName, int numberBins, double dMin, double dMax) {
		super(sName);
		nBins = numberBins;
		minValue = dMin;
		maxValue = dMax;
	}

	@Override
	public Parameter clone() {
		// Keeps the subtype. The current bin is cloned, while the bin list shares its Bin objects.
		Parameter newParameter = new ValueParameter(name, nBins, minValue, maxValue);

		// set the current bin
		if (currentBin != null) {
			newParameter.setCurrentBin(currentBin);
		}

		// set list bins
		if (listBins != null) {
			newParameter.setListBins(listBins);
		}

		return newParameter;
	}

	/**
	 * gets minimum value
	 * 
	 * @return
	 */
	public double getMinValue() {
		return minValue;
	}

	/**
	 * gets maximum value
	 * 
	 * @return
	 */
	public double getMaxValue() {
		return maxValue;
	}

	/**
	 * gets the number of levels for the parameter.
	 * 
	 * @return the levels
	 */
	@Override
	public int getLevels() {
		return nBins;
	}

	@Override
	public void initialiseBins(int itr) {
		super.initialiseBins(itr);
		// For example, min 0, max 10 and 4 bins give an interval of 2.5. With nBins of 0 no bins
		// are created.
		double intervalLength = ((Double.valueOf(maxValue) - Double.valueOf(minValue)) / nBins);
		double mn;
		double mx;
		Bin b;

		for (int iLvl = 0; iLvl < nBins; iLvl++) {
			mn = minValue + iLvl * intervalLength;
			// The upper edge is lowered by a hundred-thousandth of the interval so adjacent bins
			// share no endpoint. For example, bin 0 spans 0 to 2.499975.
			mx = minValue + (iLvl + 1) * intervalLength - intervalLength / 100000;

			// create bin object
			b = new ValueBin(mn, mx, itr, iLvl);

			// add to the list
			listBins.add(b);
		}

	}

}

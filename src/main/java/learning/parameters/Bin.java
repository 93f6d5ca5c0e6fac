package learning.parameters;

/**
 * Holds a value with its own performance history; the history length passed to the constructor
 * sizes every BinPerformance array.
 */
public class Bin {

	protected Object currentValue;
	protected int index;
	protected int historyLength;

	protected BinPerformance binPerformance;

	@Override
	public Bin clone() {
		// The clone keeps the index and history length. The performance is copied, so histories
		// recorded on the clone do not reach this bin.
		Bin newBin = new Bin(historyLength, index);
		newBin.setCurrentValue(currentValue);
		newBin.setBinIndex(index);

		// clone the performance
		newBin.setBinPerformance(binPerformance.clone());

		// return
		return newBin;
	}

	public void setBinPerformance(BinPerformance newBinP) {
		// Keeps a copy, so later changes to the caller's object do not alter this bin.
		binPerformance = newBinP.clone();
	}

	public BinPerformance getBinPerformance() {
		return binPerformance;
	}

	public int getBinIndex() {
		return index;
	}

	public void setBinIndex(int i) {
		index = i;
	}

	/**
	 * initialise this bin
	 * 
	 * @param ind
	 *            bin index in samples list
	 * @param iH
	 *            history length
	 */
	public void initialise(int ind, int iH) {
		// Does not rebuild binPerformance, so its history length stays the one given to the
		// constructor.
		index = ind;
		historyLength = iH;
	}

	public Object getCurrentValue() {
		return currentValue;
	}

	/**
	 * sets the current value randomly; plain bins keep their value
	 * 
	 * @param iteration
	 */
	public void setCurrentValueRandomly(int iteration) {
	}

	public void setCurrentValue(Object newValue) {
		currentValue = newValue;
	}

	/**
	 * @param iHL
	 * @param ind
	 */
	public Bin(int iHL, int ind) {
		index = ind;
		historyLength = iHL;
		binPerformance = new BinPerformance(historyLength);
	}

	public Object getAlias() {
		// Returns the bin itself; subclasses return their value or range instead.
		return this;
	}
}

package learning.parameters;

import java.util.LinkedList;
import java.util.List;

import utility.Utils;

/**
 * A named parameter whose possible values are split into bins, with one bin chosen as current.
 */
public class Parameter {

	protected Object name;
	protected List<Bin> listBins;
	protected Bin currentBin;
	protected double[] cutPoints;

	/**
	 * @param sName
	 */
	public Parameter(Object sName) {
		name = sName;
		listBins = new LinkedList<>();
	}

	/**
	 * constructs an empty parameter
	 */
	private Parameter() {
	}

	public double[] getCutPoints() {
		return cutPoints;
	}

	public void setCutPoints(double... cPoints) {
		// Copies the values so later changes to the caller's array do not affect the cut points.
		cutPoints = new double[cPoints.length];
		System.arraycopy(cPoints, 0, cutPoints, 0, cPoints.length);
	}

	/**
	 * @param index
	 * @return
	 */
	public Bin getBin(int index) {
		return listBins.get(index);
	}

	/**
	 * @param newName
	 */
	public void setName(Object newName) {
		name = newName;
	}

	/**
	 * @param newLstBins
	 */
	public void setListBins(List<Bin> newLstBins) {
		// The list is new but the Bin objects are shared with the source list. Each bin's index
		// becomes its place in the list.
		listBins = new LinkedList<>();
		for (Bin bin : newLstBins) {
			bin.setBinIndex(listBins.size());
			listBins.add(bin);
		}
	}

	/**
	 * return clone
	 */
	public Parameter clone() {
		// Always yields a plain Parameter. currentBin must be set, because setCurrentBin clones
		// it. The bins themselves are shared with this parameter.
		Parameter newParameter = new Parameter();

		// set the values
		newParameter.setName(name);
		newParameter.setCurrentBin(currentBin);
		newParameter.setListBins(listBins);

		return newParameter;
	}

	/**
	 * get the name of the parameter
	 * 
	 * @return
	 */
	public Object getName() {
		return name;
	}

	/**
	 * set current bin for this parameter
	 * 
	 * @return
	 */
	public void setCurrentBin(Bin newBin) {
		// Stores a clone, so changes to the current bin do not reach the bin in the list.
		currentBin = newBin.clone();
	}

	/**
	 * set current bin for this parameter using bin index
	 * 
	 * @return
	 */
	public void setCurrentBin(int binIndex) {
		// Unlike the Bin overload, this stores the list's own bin, not a copy.
		currentBin = listBins.get(binIndex);
	}

	/**
	 * get the current bin.
	 * 
	 * @return
	 */
	public Bin getCurrentBin() {
		return currentBin;
	}

	/**
	 * gets the number of levels for the parameter.
	 * 
	 * @return the levels
	 */
	public int getLevels() {
		return 1;
	}

	/**
	 * 
	 * @param itr
	 */
	public void initialiseBins(int itr) {
		// Discards any earlier bins; itr is used only by subclasses.
		listBins = new LinkedList<Bin>();
	}

	/**
	 * list of bins this parameter represents.
	 * 
	 * @return the listBins
	 */
	public List<Bin> getListBins() {
		return listBins;
	}

	/**
	 * randomly selects a bin and initialise to current bin.
	 * 
	 * @param iteration
	 */
	public void initialiseRandomly(int iteration) {
		// get a random bin
		int index = Utils.random.nextInt(listBins.size());
		// listBins must be non-empty. The clone keeps the random value off the shared bin.
		currentBin = listBins.get(index).clone();
		// set its current value
		currentBin.setCurrentValueRandomly(iteration);
	}

	/**
	 * export to csv format
	 * 
	 * @return
	 */
	public String toString(String pMetric, int iH) {
		// write name
		String st = "Parameter," + name.toString();
		// write distribution of values
		st += ",List of Bins";

		// Every bin must be a ValueBin for a ValueParameter, or an ObjectBin otherwise, or the
		// cast throws.
		for (Bin bin : listBins) {

			// if value parameter
			if (this instanceof ValueParameter) {
				st += "," + ((ValueBin) bin).getMin() + "," + ((ValueBin) bin).getMax() + ",Performance,"
						+ ((ValueBin) bin).getBinPerformance().getAveragePerformanceHistory(pMetric, iH);
			} else {
				st += "," + ((ObjectBin) bin).getAlias() + ",";
			}
		}

		return st;
	}

}

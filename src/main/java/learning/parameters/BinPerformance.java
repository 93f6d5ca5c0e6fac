package learning.parameters;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import utility.CommonFunctions;

/**
 * Per-bin histories. Every array is indexed by history index, valid from 0 to historyLength - 1;
 * the performance maps are keyed by metric name.
 */
public class BinPerformance {

	private Map<String, List<Double>[]> performanceHistory;
	private List<Object>[] usageHistory;
	/**
	 * 
	 * Histroy array for the class of events monitored in learning session
	 * 
	 */
	private List<Object>[] classifierHistory;

	private double[] predictedPerformanceHistory;

	private Map<String, List<Double>[]> diffPerformanceHistory;

	private double[] successRateHistory;
	private double[] predictedSuccessRateHistory;

	protected int historyLength;

	/**
	 * construct Bin performance structure.
	 * 
	 * @param size
	 */
	public BinPerformance(int size) {
		// keep history length
		historyLength = size;
		// initialise the predicted value history
		predictedPerformanceHistory = new double[historyLength];
		// initialise the performance history
		performanceHistory = new HashMap<>();
		// monitor change in performance
		diffPerformanceHistory = new HashMap<>();
		// initialise the success value history
		successRateHistory = new double[historyLength];

		// initialise the predicted success value history
		predictedSuccessRateHistory = new double[historyLength];

		// initialise the usage history
		usageHistory = createObjectPerfRecord();
		// initialise the classifier history
		classifierHistory = new List[historyLength];
	}

	/**
	 * Every setter used here copies arrays and lists, so the clone's containers are independent,
	 * but the stored elements themselves are shared.
	 */
	public BinPerformance clone() {
		BinPerformance newPerformaceStructure = new BinPerformance(historyLength);

		// copy predictedPerformanceHistory
		newPerformaceStructure.setPredictedPerformanceHistory(predictedPerformanceHistory);

		// copy predictedSuccessRateHistory
		newPerformaceStructure.setPredictedSuccessRateHistory(predictedSuccessRateHistory);

		// copy successRateHistory
		newPerformaceStructure.setSuccessRateHistory(successRateHistory);

		// set the usage history
		newPerformaceStructure.setUsageHistory(usageHistory);

		// set the Classifier history
		newPerformaceStructure.setClassifierHistory(classifierHistory);

		// copy performance
		for (Map.Entry<String, List<Double>[]> entry : performanceHistory.entrySet()) {
			// The new instance's map starts empty, so each metric is copied rather than merged.
			newPerformaceStructure.setPerformanceHistory(entry.getKey(), entry.getValue());
		}

		// copy diff in performance
		for (Map.Entry<String, List<Double>[]> entry : diffPerformanceHistory.entrySet()) {
			newPerformaceStructure.setDiffPerformanceHistory(entry.getKey(), entry.getValue());
		}

		// return
		return newPerformaceStructure;
	}

	/**
	 * set hISTORY OF Usage
	 * 
	 * @param iHistoryIndex
	 * @param value
	 */
	public void setUsageHistory(int iHistoryIndex, Object value) {
		// Doubles go into sorted insertion; any other value is appended in arrival order.
		if (value instanceof Double) {
			insertUsageHistory(iHistoryIndex, (Double) value);
		} else {
			if (usageHistory == null) {
				// create new performance record
				usageHistory = createObjectPerfRecord();
			}

			// The constructor leaves array slots null, so a list is created on first use of each
			// index.
			if (usageHistory[iHistoryIndex] == null) {
				usageHistory[iHistoryIndex] = new LinkedList<>();
			}

			usageHistory[iHistoryIndex].add(value);
		}
	}

	/**
	 * set hISTORY OF Usage
	 * 
	 * @param iHistoryIndex
	 * @param value
	 */
	public void insertUsageHistory(int iHistoryIndex, Double value) {

		if (usageHistory == null) {
			// create new performance record
			usageHistory = createObjectPerfRecord();
		}

		// add the values in ascending order so that a plot can be easily
		// performed
		int i;
		
		if (usageHistory[iHistoryIndex] == null) {
			usageHistory[iHistoryIndex] = new LinkedList<>();
		}
		
		// Finds the first position whose value is not less than the new one, or the end if all are
		// smaller. Equal values go in front of existing ones. Any non-Double element in this slot
		// makes the cast throw.
		for (i = 0; i < usageHistory[iHistoryIndex].size(); i++) {
			if (!((Double) usageHistory[iHistoryIndex].get(i) < value)) {
				break;
			}
		}
		// Grows the list by one, then shifts elements right from i. For example, inserting 4.0
		// into [1.0, 3.0, 5.0] gives i = 2, then [1, 3, 5, 4], then [1, 3, 5, 5], and finally [1,
		// 3, 4, 5].
		usageHistory[iHistoryIndex].add(value);

		int j = usageHistory[iHistoryIndex].size() - 1;
		// The j > 0 guard covers an empty list: i = 0 and j = 0, so the value is simply set at 0.
		while (j > i && j > 0) {
			usageHistory[iHistoryIndex].set(j, usageHistory[iHistoryIndex].get(j - 1));
			j--;
		}

		// set new value
		usageHistory[iHistoryIndex].set(i, value);
	}

	/**
	 * Return the usage
	 * 
	 * @return
	 */
	public List<Object>[] getUsageHistory() {
		return usageHistory;
	}

	/**
	 * set the usage history from a copy of the given one
	 * 
	 * @param newUsage
	 */
	public void setUsageHistory(List<Object>[] newUsage) {

		// A null argument leaves the current usage history untouched.
		if (newUsage == null) {
			return;
		}

		// Replaces rather than merges. newUsage must not be longer than historyLength.
		usageHistory = createObjectPerfRecord();
		for (int i = 0; i < newUsage.length; i++) {
			if (newUsage[i] == null) {
				// Copying stops at the first null slot; later slots stay empty even if the source
				// has data there.
				break;
			}

			if (usageHistory[i] == null) {
				usageHistory[i] = new LinkedList<>();
			}

			for (int j = 0; j < newUsage[i].size(); j++) {
				usageHistory[i].add(newUsage[i].get(j));
			}
		}
	}

	/**
	 * set history of events classification
	 * 
	 * @param iHistoryIndex
	 * @param value
	 */
	public void setClassifierHistory(int iHistoryIndex, Integer value) {

		if (classifierHistory == null) {
			// create new performance record
			classifierHistory = createObjectPerfRecord();
		}

		// The constructor leaves slots null, so a list is created on first use.
		if (classifierHistory[iHistoryIndex] == null) {
			classifierHistory[iHistoryIndex] = new LinkedList<Object>();
		}

		classifierHistory[iHistoryIndex].add(value);
	}

	/**
	 * Return
	 * 
	 * @return
	 */
	public List<Object>[] getClassifierHistory() {
		return classifierHistory;
	}

	/**
	 * add the given history to the classifier history
	 * 
	 * @param newHistory
	 */
	public void setClassifierHistory(List<Object>[] newHistory) {

		// Unlike setUsageHistory, this appends to the existing classifier history instead of
		// replacing it.
		if (newHistory == null) {
			return;
		}

		if (classifierHistory == null) {
			// create new performance record
			classifierHistory = createObjectPerfRecord();
		}

		for (int i = 0; i < newHistory.length; i++) {
			if (newHistory[i] == null) {
				break;
			}

			if (classifierHistory[i] == null) {
				classifierHistory[i] = new LinkedList<Object>();
			}

			for (int j = 0; j < newHistory[i].size(); j++) {
				classifierHistory[i].add(newHistory[i].get(j));
			}
		}
	}

	/**
	 * add to performance history
	 * 
	 * @param pMetric
	 * @param newHistory
	 */
	public void setPerformanceHistory(String pMetric, List<Double>[] newHistory) {

		List<Double>[] lstArrPerfHistory = performanceHistory.get(pMetric);
		if (lstArrPerfHistory == null) {
			lstArrPerfHistory = createPerfRecord();
		}

		// Every slot of newHistory must be non-null. add(j, ...) places the new items ahead of
		// existing ones, in order. For example, existing [a, b] plus new [x, y] gives [x, y, a,
		// b].
		for (int i = 0; i < newHistory.length; i++) {
			if (lstArrPerfHistory[i] == null) {
				lstArrPerfHistory[i] = new LinkedList<Double>();
			}

			for (int j = 0; j < newHistory[i].size(); j++) {
				lstArrPerfHistory[i].add(j, newHistory[i].get(j));
			}
		}

		// set performance history
		performanceHistory.put(pMetric, lstArrPerfHistory);
	}

	/**
	 * 
	 * @return
	 */
	public int getDataSize() {
		// This is the number of history slots, not the number of recorded values.
		return historyLength;
	}

	/**
	 * @return the predictedPerformanceHistory
	 */
	public double[] getPredictedPerformance() {
		// Returns the live array; changes made by the caller affect this bin.
		return predictedPerformanceHistory;
	}

	/**
	 * @param iHistoryIndex
	 * @param dValue
	 *            the predicted performance to set
	 */
	public void setPredictedPerformance(int iHistoryIndex, double dValue) {
		this.predictedPerformanceHistory[iHistoryIndex] = dValue;
	}

	/**
	 * @param predictedHistory
	 *            the predictedPerformanceHistory to set
	 */
	public void setPredictedPerformanceHistory(double[] predictedHistory) {

		// Copies the values; the length follows the source array, not historyLength.
		predictedPerformanceHistory = new double[predictedHistory.length];

		// set values
		System.arraycopy(predictedHistory, 0, predictedPerformanceHistory, 0, predictedHistory.length);
	}

	/**
	 * clears out the performance history
	 */
	public void clearHistory() {

		// Only the performance maps are cleared. Usage, classifier and success-rate histories are
		// kept.
		if (performanceHistory != null) {
			performanceHistory.clear();
		}

		if (diffPerformanceHistory != null) {
			diffPerformanceHistory.clear();
		}

	}

	/**
	 * @param pMetric
	 * @param dVal
	 */
	public void setPerformanceChangeHistory(String pMetric, int iHistoryIndex, Double dVal) {

		List<Double>[] lstArrDiffPerfHistory = diffPerformanceHistory.get(pMetric);
		if (lstArrDiffPerfHistory == null) {
			lstArrDiffPerfHistory = createPerfRecord();
		}

		// A stored record can come from setDiffPerformanceHistory, which fills slots only up to
		// historyLength. The null check covers any slot left empty.
		if (lstArrDiffPerfHistory[iHistoryIndex] == null) {
			lstArrDiffPerfHistory[iHistoryIndex] = new LinkedList<Double>();
		}

		// add the change in performance
		lstArrDiffPerfHistory[iHistoryIndex].add(dVal);

		// set change in performance history
		diffPerformanceHistory.put(pMetric, lstArrDiffPerfHistory);
	}

	/**
	 * create new performance record
	 */
	private List<Object>[] createObjectPerfRecord() {

		// Every slot is filled, unlike the arrays built in the constructor.
		List<Object>[] lstArrTemp = new List[historyLength];
		for (int i = 0; i < historyLength; i++) {
			lstArrTemp[i] = new LinkedList<Object>();
		}

		return lstArrTemp;

	}

	/**
	 * create new performance record
	 */
	private List<Double>[] createPerfRecord() {

		List<Double>[] lstArrTemp = new List[historyLength];
		for (int i = 0; i < historyLength; i++) {
			lstArrTemp[i] = new LinkedList<Double>();
		}

		return lstArrTemp;

	}

	/**
	 * 
	 * @param pMetric
	 * @return average of the performance history
	 */
	public Double getAveragePerformanceHistory(String pMetric, int iHistoryIndex) {

		double avPer = 0;
		// A metric with no record yet averages an empty list, 0. An out-of-range index is printed
		// and yields 0, not an exception.
		try {
			avPer = CommonFunctions.getAverage(getPerformanceHistory(pMetric)[iHistoryIndex]);
		} catch (Exception ex) {
			System.out.println(ex.toString());
		}

		return avPer;
	}

	public List<Double>[] getPerformanceHistory(String pMetric) {
		// Registers an empty record for an unknown metric, so this never returns null but does add
		// the key.
		if (performanceHistory.get(pMetric) == null) {
			performanceHistory.put(pMetric, createPerfRecord());
		}

		return performanceHistory.get(pMetric);
	}

	/**
	 * 
	 * @param pMetric
	 * @return diff in performance history
	 */
	public List<Double>[] getDiffPerformanceHistory(String pMetric) {
		// fall back to the performance history if no entry detected
		if (diffPerformanceHistory.get(pMetric) == null) {
			// The fallback also registers an empty performance record for the metric.
			return getPerformanceHistory(pMetric);
		} else {
			return diffPerformanceHistory.get(pMetric);
		}
	}

	/**
	 * @param iHistoryIndex
	 * @param dValue
	 */
	public void setSuccessRateHistory(int iHistoryIndex, double dValue) {
		successRateHistory[iHistoryIndex] = dValue;
	}

	/**
	 * @param history
	 *            the successRateHistory to set
	 */
	private void setSuccessRateHistory(double[] history) {
		// Copies the values, so the caller's array stays separate.
		successRateHistory = new double[history.length];

		// set values
		System.arraycopy(history, 0, successRateHistory, 0, history.length);
	}

	/**
	 * @return the successRateHistory
	 */
	public double[] getSuccessRateHistory() {
		return successRateHistory;
	}

	/**
	 * @return the predictedSuccessRateHistory
	 */
	public double[] getPredictedSuccessRateHistory() {
		return predictedSuccessRateHistory;
	}

	/**
	 * @param iHistoryIndex
	 * @param dValue
	 */
	public void setPredictedSuccessRateHistory(int iHistoryIndex, double dValue) {
		predictedSuccessRateHistory[iHistoryIndex] = dValue;
	}

	/**
	 * @param predictedHistory
	 *            the predictedSuccessRateHistory to set
	 */
	private void setPredictedSuccessRateHistory(double[] predictedHistory) {
		this.predictedSuccessRateHistory = new double[predictedHistory.length];

		// set values
		System.arraycopy(predictedHistory, 0, predictedSuccessRateHistory, 0, predictedHistory.length);
	}

	/**
	 * @param pMetric
	 * @param dVal
	 */
	public void setPerformanceHistory(String pMetric, int iHistoryIndex, Double dVal) {

		List<Double>[] lstArrPerfHistory = performanceHistory.get(pMetric);
		if (lstArrPerfHistory == null) {
			lstArrPerfHistory = createPerfRecord();
			performanceHistory.put(pMetric, lstArrPerfHistory);
		}

		// add the performance value
		lstArrPerfHistory[iHistoryIndex].add(dVal);

		// set performance history
		performanceHistory.put(pMetric, lstArrPerfHistory);
	}

	/**
	 * add to performance history
	 * 
	 * @param pMetric
	 * @param newHistory
	 */
	public void setDiffPerformanceHistory(String pMetric, List<Double>[] newHistory) {

		List<Double>[] lstArrPerfHistory = diffPerformanceHistory.get(pMetric);

		// assume the parameter history is empty
		if (lstArrPerfHistory == null) {
			// The new array starts with null slots; the loop below fills all historyLength of
			// them.
			lstArrPerfHistory = new LinkedList[historyLength];
		}

		for (int i = 0; i < historyLength; i++) {
			if (lstArrPerfHistory[i] == null) {
				lstArrPerfHistory[i] = new LinkedList<Double>();
			}

			// newHistory needs at least historyLength non-null slots. Values are appended after
			// the existing ones.
			for (int j = 0; j < newHistory[i].size(); j++) {
				lstArrPerfHistory[i].add(newHistory[i].get(j));
			}
		}

		// set change in performance
		diffPerformanceHistory.put(pMetric, lstArrPerfHistory);
	}

	/**
	 * average success rate over the window before the history index
	 * 
	 * @param window
	 * @param iHistoryIndex
	 */
	public double getAverageSuccessInWindow(int window, int iHistoryIndex) {
		double avg = 0;

		// sum the success rates in the window
		for (int i = 1; i <= window && i <= iHistoryIndex; i++) {
			avg += successRateHistory[iHistoryIndex - i];
		}
		avg /= window;

		return avg;
	}

	/**
	 * highest success rate over the window before the history index
	 * 
	 * @param window
	 * @param iHistoryIndex
	 */
	public double getExtremeSuccessInWindow(int window, int iHistoryIndex) {
		// Starting at 0 means the result is never negative, and a window of 0 returns 0.
		double max = 0;

		// get the maximum success rate in the window
		for (int i = 1; i <= window && i <= iHistoryIndex; i++) {
			max = max > successRateHistory[iHistoryIndex - i] ? max : successRateHistory[iHistoryIndex - i];
		}

		return max;
	}

}

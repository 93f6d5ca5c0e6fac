package utility;

import java.util.List;

/** This class contains common functions that will be used in several classes.
 */
public class CommonFunctions
{

	/** A roulette selection with various methods
	 * Values in the array are used as weights for the roulette
	 * @param arrWeights an array of values for creating the roulette wheel
	 */
	public static int doRoulette(double[] arrWeights)
	{
		double dSum = 0;
		for (int i = 0; i < arrWeights.length; i++)
		{
			dSum += Math.abs(arrWeights[i]);
		}
		// Negative weights count by magnitude. For weights {1, -3} the sum is 4, and a threshold
		// of 2.5 passes slot 0 (1) and stops at slot 1 (4). All-zero weights give threshold 0 and
		// return 0. An empty array throws. Utils.random must be assigned first.
		double dTh = Utils.random.nextDouble() * dSum;
		int iIndex = 0;
		double dCum = 0;
		dCum = Math.abs(arrWeights[iIndex]);
		while (dCum < dTh)
			dCum += Math.abs(arrWeights[++iIndex]);
		return iIndex;
	}

	/** A roulette selection with various methods.
	 * Values in the array are used as weights for the roulette
	 * @param arrWeights an array of values for creating the roulette wheel
	 * @param dExplorationRate a coefficient to be applied on sum.
	 */
	public static int doRouletteWithExploration(double[] arrWeights, double dExplorationRate)
	{
		// A rate outside [0,1] is reported and yields index 0 without drawing.
		if (dExplorationRate > 1 || dExplorationRate < 0)
		{
			System.err.println("doRouletteWithExploration : rate should be within (0,1)");
			return 0;
		}
		double dSum = 0;
		for (int i = 0; i < arrWeights.length; i++)
		{
			dSum += Math.abs(arrWeights[i]);
		}
		// And we distribute exploration equally to all locations
		double dExplore = dExplorationRate * dSum / arrWeights.length;
		// Every slot gets rate*sum/n extra, so the total grows by rate*sum. For weights {2,6} with
		// rate 0.5, the slots become 4 and 8, so odds move from 1/4,3/4 to 1/3,2/3.
		dSum = dSum * (1 + dExplorationRate);

		double dTh = Utils.random.nextDouble() * dSum;
		int iIndex = 0;
		double dCum = Math.abs(arrWeights[iIndex]) + dExplore;
		while (dCum < dTh)
			dCum += Math.abs(arrWeights[++iIndex]) + dExplore;
		return iIndex;
	}

	/** Finds the average of doubles in a list.
	 */
	public static double getAverage(List<Double> lstVals)
	{
		int iCnt = lstVals.size();
		// An empty input returns 0 rather than NaN; the array overload does the same.
		if (iCnt == 0)
			return 0.0;
		double dSum = 0;
		for (Double d : lstVals)
		{
			dSum += d;
		}
		return dSum / iCnt;
	}

	/** Finds the average of doubles in an array.
	 */
	public static double getAverage(double[] adVals)
	{
		int iCnt = adVals.length;
		if (iCnt == 0)
			return 0.0;
		double dSum = 0;
		for (int i = 0; i < iCnt; i++)
			dSum += adVals[i];
		return dSum / iCnt;
	}

	/** Counts number of items in a list at or over a certain value
	 */
	public static int getOutperformerCount(List<Double> lstVals, double dTh)
	{
		int iCnt = 0;
		for (Double d : lstVals)
			if (d >= dTh)
				iCnt++;
		return iCnt;
	}

	/** Generates an array with index of the values in the given array.
	 */
	public static double[] getIndexSet(double[] adVals)
	{
		// Indices are 0-based here, stored as doubles; getIntIndexSet is 1-based.
		double[] adIdx = new double[adVals.length];
		for (int i = 0; i < adIdx.length; i++)
		{
			adIdx[i] = i;
		}
		return adIdx;
	}

	/** Generates an array with 1-based indices of the values in the given array.
	 */
	public static int[] getIntIndexSet(double[] adVals)
	{
		int[] adIdx = new int[adVals.length];
		for (int i = 0; i < adIdx.length; i++)
		{
			adIdx[i] = i + 1;
		}
		return adIdx;
	}

	/** Returns minimum value in a given array.
	 * @param adVals
	 */
	public static double getMin(double[] adVals)
	{
		// An empty array returns Double.MAX_VALUE; getMax returns -Double.MAX_VALUE. NaN entries
		// never replace the running value.
		double dMin = Double.MAX_VALUE;
		for (int i = 0; i < adVals.length; i++)
		{
			if (dMin > adVals[i])
			{
				dMin = adVals[i];
			}
		}
		return dMin;
	}

	/** Returns maximum value in a given array.
	 * @param adVals
	 */
	public static double getMax(double[] adVals)
	{
		double dMax = -Double.MAX_VALUE;
		for (int i = 0; i < adVals.length; i++)
		{
			if (dMax < adVals[i])
			{
				dMax = adVals[i];
			}
		}
		return dMax;
	}

}

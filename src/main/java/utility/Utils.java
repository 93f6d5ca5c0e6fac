package utility;

import java.util.Random;

import solution.Solution;

/**
 * This class contains common functions that will be used in several classes.
 */

public class Utils {
	
	/**
	 * Starts null and must be assigned before any roulette or interval call.
	 */
	public static Random random=null;
	
	/*
	 * Fraction of positions at which the two solutions differ
	 */
	public static double getNormalisedHammingDistance(Solution sol1, Solution sol2, int length){
		double d=0;
		int i;
		for(i=0;i<length;i++){
			if (sol1.getAssignmentForPosition(i) != sol2.getAssignmentForPosition(i)){
				d++;
			}
		
		}
		// For 2 differences over 8 positions this gives 0.25; length 0 gives NaN.
		d/=length;
		return d;
	}
	
	/*
	 * calculates standard deviation on the given distribution in the array, and the average value provided
	 */
	public static double getStandardDeviation(double[] array, double average){
		double result=0;
		for (int i=0; i<array.length; i++) {
			result+=Math.pow((array[i]-average), 2);
		}
		
		// Divides by n, giving the population deviation; an empty array gives NaN.
		result/=array.length;
		
		
		result=Math.sqrt(result);
		
		return result;
	}
	
	/*
	 * returns a random double in [from, to)
	 */
	public static double getRandomDoubleforInterval(double from, double to){
		double j=from + (to - from) * random.nextFloat();
		return j;
	}
	
	}

/*
 * Holds a constrained quadratic assignment instance: an n-by-n distance matrix, the number of
 * assignable items, and the parameters c, k and o read from properties. Build it with the (n,
 * numberOfItems) constructor, call initialise so the evaluation budget, parameters and violation
 * bound are set, then call fillMatrix to load the distances. The violation bound is static, so
 * every instance shares the value from the last initialise call.
 */
package problem.QAP;

import java.util.Properties;
import java.util.Scanner;

import problem.Problem;

public class ConstrainedQAPProblem extends Problem{
	private int n;
	private int k;
	private int c;
	private int[][] distanceMatrix;
	/**
	 * Shared by all instances; each initialise call overwrites it.
	 */
	private static int maxConstraintViolation;
	private int offset;
	private int options;

	public ConstrainedQAPProblem() {
	}

	public static void initialiseMaxConstraintViolation(int n, int c, int o) {
		// Integer division throughout: n=20, c=4, o=3 gives 20/(2+3)=4, times 2 = 8; c below 2
		// with o=0 divides by zero.
		maxConstraintViolation = (n / (c / 2 + o)) * (c / 2);
		System.out.println("Max violation " + ConstrainedQAPProblem.maxConstraintViolation);
	}

	public int[][] getDistanceMatrix() {
		return distanceMatrix;
	}

	public int getMaxConstraintViolation() {
		return maxConstraintViolation;
	}

	public int getC() {
		return c;
	}

	public int getOffset() {
		return offset;
	}

	public ConstrainedQAPProblem(int n, int numberOfItems) {
		this.n = n;
		this.cardinality = n;
		distanceMatrix = new int[n][n];
		this.options = numberOfItems;
		this.FEcounter=0;
	}

	/**
	 * @return the number of options
	 */
	public int getOptions() {
		return options;
	}
	
	
	public void initialise(Properties props){
		super.initialise(props);
		c=Integer.parseInt(props.getProperty("c"));
		k=Integer.parseInt(props.getProperty("k"));
		offset=Integer.parseInt(props.getProperty("o"));
		// Replaces the budget the superclass read from "function_evaluations", so both keys must
		// be present and numeric.
		numberOfFE=Integer.parseInt(props.getProperty("FE"));
		// Uses cardinality, which stays 0 if the no-argument constructor was used.
		initialiseMaxConstraintViolation(cardinality, c, offset);
	}

	public int getK() {
		return k;
	}

	public void fillMatrix(Scanner sc) {
		for (int i = 0; i < distanceMatrix.length; i++) {
			for (int j = 0; j < distanceMatrix[i].length; j++) {
				// Reads n*n integers row by row.
				distanceMatrix[i][j] = sc.nextInt();
			}
		}
	}
}

/*
 * Holds a multi-objective quadratic assignment instance: one distance matrix, one flow matrix per
 * objective and a maximum value per objective. Build it with (card, dims), which sizes every array
 * and sets options equal to cardinality. Then fillMatrices reads the distance matrix followed by
 * each flow matrix in objective order from one Scanner. Until setMaxObjectiveValues is called,
 * every objective maximum stays 0.
 */
package problem.QAP;

import java.util.Properties;
import java.util.Scanner;

import problem.Problem;

public class MOQAPProblem extends Problem {


	private int objectives;
	private int[][] distanceMatrix;
	private int[][][] flowMatrices;
	private double[] maxObjectiveValues;
	private int options;
	
	/**
	 * Leaves every matrix null and objectives 0.
	 */
	public MOQAPProblem() {
	}

	public MOQAPProblem(int card,int dims) {
		this.objectives=dims;
		this.cardinality = card;
		this.options = card;
		maxObjectiveValues = new double[dims];
		distanceMatrix = new int[card][card];
		flowMatrices = new int[dims][card][card];
	}

	public int[][] getDistanceMatrix() {
		return distanceMatrix;
	}

	public int[][][] getFlowMatrix() {
		return flowMatrices;
	}

	public void fillMatrices(Scanner sc) {
		fillMatrix(sc, -1);
		for (int i = 0; i < objectives; i++) {
			// Consumes the rest of the line on which the previous matrix ended before the next
			// matrix is read.
			sc.nextLine();
			fillMatrix(sc, i);
		}
	}

	private void fillMatrix(Scanner sc, int matrix) {
		int[][] tempMatrix;
		// The index -1 selects the distance matrix; 0 and above select that objective's flow
		// matrix.
		if (matrix == -1) {
			tempMatrix = distanceMatrix;
		} else {
			tempMatrix = flowMatrices[matrix];
		}
		for (int i = 0; i < tempMatrix.length; i++) {
			for (int j = 0; j < tempMatrix[i].length; j++) {
				tempMatrix[i][j] = sc.nextInt();
			}
		}
	}

	@Override
	public void initialise(Properties props) {
		super.initialise(props);
	}

	public double getMaxValueForObjective(int obj) {
		return maxObjectiveValues[obj];
	}


	/**
	 * More values than objectives throws ArrayIndexOutOfBoundsException.
	 */
	public void setMaxObjectiveValues(String[] maxHVs) {
		// Fewer values than objectives leave the remaining maxima unchanged.
		for (int i = 0; i < maxHVs.length; i++) {
			maxObjectiveValues[i] = Double.parseDouble(maxHVs[i]);
		}
		
	}

	/**
	 * @return the number of options
	 */
	public int getOptions() {
		return options;
	}

	@Override
	public int getCardinality() {
		return cardinality;
	}

	@Override
	public int getObjectives() {
		return objectives;
	}
	
}

package problem.QAP;

import java.util.Scanner;

import problem.Problem;

/**
 * Single-objective quadratic assignment problem: n locations with their distances and n
 * facilities with the flows between them.
 */
public class SOQAPProblem extends Problem {

	private int[][] distanceMatrix;
	private int[][] flowMatrix;

	public SOQAPProblem() {
	}

	public SOQAPProblem(int n) {
		this.cardinality = n;
		distanceMatrix = new int[n][n];
		flowMatrix = new int[n][n];
	}

	public int[][] getDistanceMatrix() {
		return distanceMatrix;
	}

	public int[][] getFlowMatrix() {
		return flowMatrix;
	}

	/**
	 * Reads the distance matrix, then the flow matrix.
	 */
	public void fillMatrix(Scanner sc) {
		for (int[][] matrix : new int[][][] { distanceMatrix, flowMatrix }) {
			for (int i = 0; i < cardinality; i++) {
				for (int j = 0; j < cardinality; j++) {
					matrix[i][j] = sc.nextInt();
				}
			}
		}
	}
}

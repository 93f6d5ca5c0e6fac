/*
 * Computes the hypervolume of a point set by slicing one objective at a time. setProblem must be
 * called first, because the problem supplies the objective count and the reference value for each
 * objective. Each pass over objectives 0 to n-2 sorts every Tuple's points on one objective,
 * slices them into narrower tuples and multiplies their widths. The last objective is then summed
 * directly.
 */
package utility;

import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

import problem.QAP.MOQAPProblem;

import solution.MOSolution;

/**
 * Evaluates multi-objective results by computing the hypervolume of a Pareto front.
 */
public class MOResultsEvaluation {
	private int objectives;
	private MOQAPProblem problem;
	private ObjectiveComparator comparator = new ObjectiveComparator();

	public void setProblem(MOQAPProblem problem) {
		this.problem = problem;
	}

	public double calculateHypervolumebySlicingObjectives(List<MOSolution> paretoFront) {

		double result = 0;
		double[][] pl = new double[paretoFront.size()][];
		objectives = problem.getObjectives();
		// Collect the objective values of each solution
		for (int i = 0; i < paretoFront.size(); i++)
			pl[i] = paretoFront.get(i).getAllFitnesses();

		LinkedList<Tuple> s = new LinkedList<Tuple>();
		// Begin with one tuple of width 1 that holds every point.
		s.add(new Tuple(1, pl));

		for (int k = 0; k < objectives - 1; k++) {
			LinkedList<Tuple> sprime = new LinkedList<Tuple>();
			for (Tuple tuple : s) {
				comparator.prepare(k);
				// Sorts in place, ascending on objective k, so slice sees the values in increasing
				// order.
				Arrays.sort(tuple.points, comparator);

				List<Tuple> temp = slice(tuple.points, k);
				for (Tuple tuple2 : temp) {
					// Each child width is multiplied by its parent's width, which gives the
					// cross-section area of the slab.
					tuple2.level = tuple2.level * tuple.level;
				}

				sprime.addAll(temp);
			}
			s = sprime;
		}

		for (Tuple tuple : s) {
			comparator.prepare(objectives - 1);
			Arrays.sort(tuple.points, comparator);
			// After sorting, the first point has the smallest last objective; its distance to the
			// reference, times the slab width, adds one slab's volume.
			result = result + tuple.level * Math.abs((tuple.points[0][objectives - 1]) - (problem.getMaxValueForObjective(objectives - 1)));
		}

		System.out.println("Numbers: " + paretoFront.size());
		System.out.println("HV, new version: " + result);

		return result;
		
	}

	/**
	 * Each point gets a tuple whose width is the gap to the next point on objective k, with both
	 * values truncated to int. The last point's gap is to the reference: values 2 and 5 with
	 * reference 10 give widths 3 and 5.
	 */
	private List<Tuple> slice(double[][] pl, int k) {
		List<Tuple> s = new LinkedList<Tuple>();
		for (int i = 0; i < pl.length - 1; i++) {
			double[][] ql = insert(i, k + 1, pl);
			s.add(new Tuple(Math.abs(((int) pl[i][k]) - ((int) pl[i + 1][k])), ql));
		}
		double[][] ql = insert(pl.length - 1, k + 1, pl);
		s.add(new Tuple(Math.abs(((int) pl[pl.length - 1][k]) - ((int) problem.getMaxValueForObjective(k))), ql));
		return s;
	}

	/**
	 * Keeps the point at currentPosition plus those earlier points that it does not weakly
	 * dominate on objectives k onward, then trims the array to the kept count.
	 */
	private double[][] insert(int currentPosition, int k, double pl[][]) {
		int j = 0;
		double[][] ql = new double[currentPosition + 1][];
		ql[j++] = pl[currentPosition];

		for (int i = currentPosition - 1; i >= 0; i--) {
			if (!dominates(pl[currentPosition], pl[i], k))
				ql[j++] = pl[i];
		}
		ql = Arrays.copyOf(ql, j);
		return ql;
	}

	/**
	 * True when point2 is no smaller than point1 on every objective from k onward.
	 */
	private boolean dominates(double[] point1, double[] point2, int k) {
		for (; k < point2.length; k++) {
			if (point2[k] < point1[k])
				return false;
		}
		return true;
	}

	class Tuple {
		public int level;
		public double[][] points;

		public Tuple(int lvl, double[][] array) {
			this.level = lvl;
			this.points = array;
		}
	}

	/**
	 * Compares points by a single objective, chosen with prepare(int).
	 */
	class ObjectiveComparator implements Comparator<double[]> {

		private int objectiveToCompare = 0;

		@Override
		public int compare(double[] point1, double[] point2) {
			if (point1[objectiveToCompare] > point2[objectiveToCompare])
				return 1;
			else if (point1[objectiveToCompare] < point2[objectiveToCompare])
				return -1;
			else
				return 0;
		}

		/**
		 * Sets the desired objective in double[] for comparison
		 * 
		 * @param objective
		 *            : objective number counting from 0
		 */
		public void prepare(int objective) {
			objectiveToCompare = objective;
		}

		/**
		 * Always reports the comparator as prepared.
		 */
		public boolean isPrepared() {
			return true;
		}
	}

}

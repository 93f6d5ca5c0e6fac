package solution;

import comparator.multiObjective.MOSolutionRanking;

import java.util.BitSet;

import problem.Problem;

import utility.Utils;

public class MOSolution extends Solution {

	private double[] fitnesses;
	private int nonDomRank;
	protected double hypervolume;

	private MOSolutionRanking ranking;
	private int[] MSOPSRanks;

	public MOSolution() {
	}

	/**
	 * Draws a distinct value from 0 to getOptions() - 1 for each position, so getOptions() must be
	 * at least the cardinality or the retry loop never ends.
	 */
	public void initialiseRandomly(Problem p) {
		this.fitnesses = new double[p.getObjectives()];
		this.ranking = new MOSolutionRanking(p.getObjectives());

		// Must precede the loop, which is bounded by structure.length.
		super.initialise(p.getCardinality());

		BitSet used = new BitSet();

		for (int i = 0; i < structure.length; i++) {
			do {
				this.structure[i] = Utils.random.nextInt(p.getOptions());
			} while (used.get((int) this.structure[i]));
			used.set((int) this.structure[i]);

		}
	}

	public String getSolutionInSequence() {
		String s = "";
		int index = 0;

		do {
			s += this.getAssignmentForPosition(index) + ", ";
			index++;
		} while (index < this.structure.length);

		return s;
	}

	public MOSolution clone() {
		return copyTo(new MOSolution());
	}

	/**
	 * Copies the structure, the parameter map and the fitnesses into the given solution, with a
	 * fresh ranking; ranks and hypervolume stay unset in the copy.
	 */
	protected MOSolution copyTo(MOSolution solution) {
		solution.structure = new Object[structure.length];
		System.arraycopy(this.structure, 0, solution.structure, 0, this.structure.length);
		solution.setParameterMap(this.getParameterMap());
		solution.fitnesses = this.fitnesses.clone();
		solution.ranking = new MOSolutionRanking(this.fitnesses.length);
		return solution;
	}

	public void setFitnessForObjective(int fitness, int obj) {
		this.fitnesses[obj] = fitness;
	}

	public double getFitnessForObjective(int obj) {
		return this.fitnesses[obj];
	}

	public double[] getAllFitnesses() {
		return this.fitnesses;
	}

	public int getMSOPSRank(int index) {
		return MSOPSRanks[index];
	}

	/**
	 * The array is sized from targets on the first call only.
	 */
	public void setMSOPSRank(int fitness, int index, int targets) {
		if (this.MSOPSRanks == null) {
			this.MSOPSRanks = new int[targets];
		}
		MSOPSRanks[index] = fitness;
	}

	/**
	 * The first step is crossed positions are found (same item assigned to the
	 * same position). Then, it is considered a position where a certain
	 * assignment is not common to the two parents. One of the two parents is
	 * chosen randomly to propagate the assignment to that location of the
	 * child. Then the same item is found in the other parent within the
	 * position where it was placed. Its position in the parent is copied as is
	 * in the child. The procedure is repeated until a crossed position is found
	 * in the offspring.
	 */
	public MOSolution distancePreservingCrossover(MOSolution other) {

		MOSolution sol = this.clone();
		sol.initialise(this.structure.length);

		Solution[] originals = { this, other };

		BitSet bsLocations = new BitSet(this.structure.length);
		BitSet bsFacilities = new BitSet(this.structure.length);

		// First: find the common assignments.
		for (int i = 0; i < this.structure.length; i++) {
			// Entries are compared with equals but later cast to int, so they must be Integer
			// values.
			if (this.structure[i].equals(other.structure[i])) {
				bsFacilities.set((int) this.structure[i]);
				bsLocations.set(i);
				sol.structure[i] = this.structure[i];
			}
		}

		// Now take in turn the elements from one parent or the other.
		int temp1 = 0;
		int temp2 = 0;
		Object facilityToFind = -1;
		for (int i = 0; i < this.structure.length; i++) {

			if (bsLocations.get(i))
				continue;

			// The child takes the value of a parent whose facility is not placed yet. If neither
			// parent's value is placed yet, temp1 and temp2 keep their previous values, starting as 0
			// and 1.
			if (bsFacilities.get((int) originals[0].structure[i])) {
				if (bsFacilities.get((int) originals[1].structure[i])) {
					temp1 = Utils.random.nextInt(2);
					temp2 = Math.abs(temp1 - 1);
				} else {
					temp1 = 1;
					temp2 = 0;
				}
			} else {
				if (bsFacilities.get((int) originals[1].structure[i])) {
					temp1 = 0;
					temp2 = 1;
				}
			}

			sol.structure[i] = originals[temp1].structure[i];
			bsLocations.set(i);
			bsFacilities.set((int) sol.structure[i]);
			// Find the facility
			if (!bsFacilities.get((int) originals[temp2].structure[i])) {
				facilityToFind = originals[temp2].structure[i];
				for (int j = 0; j < this.structure.length; j++) {
					if ((int) originals[temp1].structure[j] == (int) facilityToFind) {

						sol.structure[j] = facilityToFind;
						bsFacilities.set((int) facilityToFind);
						bsLocations.set(j);

						if (bsFacilities.get((int) originals[temp2].structure[j])) {
							break;
						} else {
							facilityToFind = originals[temp2].structure[j];
							j = 0;
						}
					}
				}
			}

		}

		return sol;
	}

	/**
	 * Moves the assignments along a random chain of "distance" distinct
	 * positions, each position taking the value of the next one and the last
	 * taking the value of the first.
	 * 
	 * @param distance
	 *            number of positions in the chain
	 */
	public MOSolution distancePreservingMutation(int distance) {
		// distance must lie between 2 and the length: with 1, temp2 stays -1; above the length,
		// the position search never ends. For distance 3 over positions a, b, c: a takes b's
		// value, b takes c's, c takes a's.
		MOSolution sol = this.clone();
		BitSet bsLocations = new BitSet(this.structure.length);
		int temp1, temp2 = -1;

		do {
			temp1 = Utils.random.nextInt(this.structure.length);
		} while (bsLocations.get(temp1));
		bsLocations.set(temp1);
		Object initial = this.structure[temp1];

		for (int i = 0; i < distance - 1; i++) {

			do {
				temp2 = Utils.random.nextInt(this.structure.length);
			} while (bsLocations.get(temp2));

			bsLocations.set(temp2);
			sol.setAssignmentForPosition(temp1, this.structure[temp2]);
			temp1 = temp2;
		}

		sol.setAssignmentForPosition(temp2, initial);

		return sol;
	}

	public void setNonDomRank(int newNonDomRank) {
		this.nonDomRank = newNonDomRank;
	}

	public int getNonDomRank() {
		return this.nonDomRank;
	}

	/**
	 * Lower fitness counts as better: true when each objective here is greater than or equal to
	 * the other's, equal vectors included.
	 */
	public boolean isDominated(Solution other) {

		for (int i = 0; i < this.fitnesses.length; i++) {
			// If this solution is superior to the other in at least one value
			if (this.fitnesses[i] < ((MOSolution) other).fitnesses[i])
				return false;
		}

		return true;
	}

	public double getHypervolume() {
		return this.hypervolume;
	}

	public void setHypervolume(double hyp) {
		this.hypervolume = hyp;
	}

	public String toString() {
		String s = "";
		for (int i = 0; i < this.fitnesses.length; i++) {
			s += this.fitnesses[i] + " ";
		}
		return s;
	}

	public MOSolutionRanking getRanking() {
		return this.ranking;
	}

	/**
	 * Compares fitness vectors only, not structures.
	 */
	public boolean isDuplicate(Solution otherSol) {
		for (int i = 0; i < this.fitnesses.length; i++) {
			if (this.fitnesses[i] != ((MOSolution) otherSol).fitnesses[i])
				return false;
		}

		return true;
	}
}

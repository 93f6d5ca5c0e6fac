package solution;

import java.util.HashMap;
import java.util.Map;

import learning.parameters.Parameter;

import problem.Problem;

import utility.OutOfFunctionEvaluationsException;
import utility.Utils;

public class Solution {
	public Object[] structure;
	protected boolean valid;
	protected double currentFitness = 0;
	protected double fitnessChange = 0;
	protected double penaltyFitness;
	private HashMap<Object, Parameter> parameterMap;
	/** The crossover rate handed in by corssover, used when there is no parameter map. */
	protected double crossoverRate;

	/**
	 * penaltyFitness is not copied; the structure array is new but its elements are shared.
	 * Parameters are cloned through setParameterMap.
	 */
	public Solution clone() {
		Solution newSolution = new Solution();
		newSolution.fitnessChange = this.fitnessChange;
		newSolution.currentFitness = this.currentFitness;
		newSolution.setParameterMap(this.parameterMap);
		newSolution.setValid(this.valid);
		newSolution.structure = new Object[this.structure.length];
		System.arraycopy(this.structure, 0, newSolution.structure, 0, this.structure.length);
		return newSolution;
	}

	/**
	 * @return the fitnessChange
	 */
	public double getFitnessChange() {
		return fitnessChange;
	}

	/**
	 * @param fitness
	 *            the fitnessChange to set
	 */
	public void setFitnessChange(double fitness) {
		this.fitnessChange = fitness;
	}

	public HashMap<Object, Parameter> getParameterMap() {
		return parameterMap;
	}

	/**
	 * Each Parameter is cloned, so solutions never share Parameter objects; null leaves the map
	 * null.
	 */
	public void setParameterMap(HashMap<Object, Parameter> params) {
		if (params == null) {
			this.parameterMap = null;
			return;
		}
		this.parameterMap = new HashMap<Object, Parameter>();
		Parameter newParam;

		for (Map.Entry pEntry : params.entrySet()) {
			newParam = ((Parameter) pEntry.getValue()).clone();
			this.parameterMap.put(pEntry.getKey(), newParam);
		}
	}

	public double getPenaltyFitness() {
		return penaltyFitness;
	}

	public void setPenaltyFitness(double penaltyF) {
		this.penaltyFitness = penaltyF;
	}

	public double getCurrentFitness() {
		return currentFitness;
	}

	/**
	 * Example: from 5.0 to 7.5 records 2.5; from 7.5 to 4.0 records 0.
	 */
	public void setCurrentFitness(double fitness) {
		// Besides the new fitness, the improvement over the previous fitness
		// is recorded in "fitnessChange"; a decrease is recorded as zero.
		double fChange = fitness - this.currentFitness;

		if (fChange > 0) {
			this.fitnessChange = fChange;
		} else {
			this.fitnessChange = 0;
		}

		this.currentFitness = fitness;
	}

	public void initialise(int n) {
		this.structure = new Object[n];
	}

	public void initialiseRandomly(Problem p) {

	}

	public Object getAssignmentForPosition(int position) {
		return this.structure[position];
	}

	public void setAssignmentForPosition(int position, Object value) {
		this.structure[position] = value;
	}

	public Object[] getStructure() {
		return structure;
	}

	public void setValid(boolean vld) {
		this.valid = vld;
	}

	public boolean isValid() {
		return this.valid;
	}

	public String toString() {
		String s = "";
		for (int i = 0; i < structure.length; i++) {
			s += structure[i] + " ";
		}
		return s;
	}

	/**
	 * When a parameter map exists, its "mutationRate" value replaces the argument, so the key must
	 * be present. Swaps keep the same values, only reordered.
	 */
	public Solution uniformSwapMutatation(double mutationRate) {
		Solution sol = this.clone();

		if (parameterMap != null) {
			mutationRate = (double) parameterMap.get("mutationRate").getCurrentBin().getCurrentValue();
		}

		Object obj1;
		Object obj2;
		int temp2;
		for (int i = 0; i < structure.length; i++) {
			if (Utils.random.nextDouble() < mutationRate) {
				// Swap this position with a randomly chosen second position
				obj1 = sol.structure[i];
				// The partner may be i itself, leaving that position unchanged.
				temp2 = Utils.random.nextInt(this.structure.length);
				obj2 = sol.structure[temp2];

				sol.structure[i] = obj2;
				sol.structure[temp2] = obj1;
			}
		}

		return sol;
	}

	public Solution[] crossover(Solution sol2) {
		return uniformCrossover(sol2);
	}

	public Solution mutation(double rate) {
		return this.uniformSwapMutatation(rate);
	}

	public Solution singlepointMutation() {
		return this;
	}

	public Solution[] singlePointCrossover(Solution parentSolution) {

		return null;
	}

	/**
	 * Exchanges elements among same index positions between two solutions with
	 * a probability set by the Parent solution or the target solution (the one
	 * with higher probability is chosen as the crossover rate for both
	 * parents). The crossover rate is applied to all loci.
	 */
	public Solution[] uniformCrossover(Solution sol2) {
		Solution[] children = new Solution[2];

		children[0] = this.clone();
		children[1] = sol2.clone();

		// The higher of the two parents' "crossoverRate" parameters applies to every position. A
		// parent without a parameter map gives the rate handed in by corssover.
		double crossoverRate = this.getParameterMap() == null ? this.crossoverRate
				: (double) this.getParameterMap().get("crossoverRate").getCurrentBin().getCurrentValue();
		double temp = sol2.getParameterMap() == null ? this.crossoverRate
				: (double) sol2.getParameterMap().get("crossoverRate").getCurrentBin().getCurrentValue();

		if (temp > crossoverRate) {
			crossoverRate = temp;
		}

		for (int i = 0; i < this.structure.length; i++) {
			// Each position is exchanged independently, so children of two permutations may hold
			// repeated values.
			if (Utils.random.nextDouble() <= crossoverRate) {
				children[0].setAssignmentForPosition(i, sol2.structure[i]);
				children[1].setAssignmentForPosition(i, this.structure[i]);
			} else {
				children[0].setAssignmentForPosition(i, this.structure[i]);
				children[1].setAssignmentForPosition(i, sol2.structure[i]);
			}
		}
		return children;
	}

	/**
	 * Crosses with parentSolution, using cRate where a parent has no parameter map.
	 */
	public Solution[] corssover(Solution parentSolution, double cRate) {
		crossoverRate = cRate;
		return crossover(parentSolution);
	}

	public String getSolutionInSequence() {
		return null;
	}

	public void evaluateSolution(Problem p) throws OutOfFunctionEvaluationsException {

	}

}

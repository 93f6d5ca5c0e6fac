/*
 * Keeps a single-objective QAP solution as a permutation of 0..n-1, with position i holding the
 * index used to look up flow. initialiseRandomly builds the permutation by rejection sampling, and
 * evaluateSolution sums distance times flow over all position pairs. crossover hands off to a
 * cut-point crossover that repairs repeats. Clones copy the values and fitness, so children carry
 * the parent's score until they are evaluated again.
 */
package solution.QAP;

import java.util.BitSet;

import problem.Problem;
import problem.QAP.SOQAPProblem;

import solution.Solution;

import utility.OutOfFunctionEvaluationsException;
import utility.Utils;

/**
 * 
 * The class for the {@link problem.QAP.SOQAPProblem}
 *
 */
public class SOQAPSolution extends Solution {
    
    @Override
    public void initialiseRandomly(Problem p){
	BitSet bs = new BitSet(p.getCardinality());

	initialise(p.getCardinality());
	for (int i = 0; i < structure.length; i++){
	    int value;
	    // Redraws until an unused value comes up, so each value is placed exactly once.
	    do
		value = Utils.random.nextInt(p.getCardinality());
	    while (bs.get(value)); 

	    bs.set(value);
	    setAssignmentForPosition(i, value);

	}
    }
    
    @Override
    public Solution clone(){
	Solution solution = new SOQAPSolution();
	solution.setValid(valid);
	solution.setCurrentFitness(currentFitness);
	solution.setFitnessChange(fitnessChange);
	solution.setParameterMap(getParameterMap());
	solution.setValid(valid);

	solution.structure = new Object[structure.length];
	System.arraycopy(getStructure(), 0, solution.getStructure(), 0, structure.length);
	solution.setParameterMap(getParameterMap());

	return solution;

    }
    
    @Override
    public void evaluateSolution(Problem p) throws OutOfFunctionEvaluationsException{
	int result = 0;
	// The evaluation is counted before the sum, and the fitness is stored before the budget check
	// throws, so the last allowed evaluation still leaves a score.
	p.incrementFE();
	int[][] distance = ((SOQAPProblem) p).getDistanceMatrix();
	int[][] flow = ((SOQAPProblem) p).getFlowMatrix();
	for (int i = 0; i < structure.length; i++)
	    for (int j = 0; j < structure.length; j++)
		result += Integer.valueOf(distance[i][j]) * Integer.valueOf(flow[(Integer) getAssignmentForPosition(i)][(Integer) getAssignmentForPosition(j)]);
	setCurrentFitness(result);

	if(p.noAvailableFE())
	    throw new OutOfFunctionEvaluationsException();

    }
    
    @Override
    public Solution[] crossover(Solution other){
	return singlePointCrossover(other);
    }
    
    @Override
    public String getSolutionInSequence(){
	String s = "";
	int index = 0;
	do{		     
	    s = s + getAssignmentForPosition(index) + ", ";
	    index++;		    
	}while(index < structure.length);

	return s;
    }

    @Override
    public Solution[] singlePointCrossover(Solution other){

	Solution[] children = new Solution[2];
	children[0] = clone();
	children[1] = other.clone();

	// values already placed in the first child, used to keep it a permutation
	BitSet crossed = new BitSet(this.structure.length);
	
	// Uses the higher of the two parents' crossover rates. Without a parameter map the rate handed
	// in by corssover applies. If this has a map, other must have one too.
	double crossoverRate= this.crossoverRate;
	if(getParameterMap()!=null){
	    crossoverRate = (double) getParameterMap().get("crossoverRate").getCurrentBin().getCurrentValue();
	    double tempCross = (double) other.getParameterMap().get("crossoverRate").getCurrentBin().getCurrentValue();
	    if(tempCross>crossoverRate) 
		crossoverRate=tempCross;
	}

	// When the draw misses the rate, both children stay plain copies of the parents.
	if(Utils.random.nextDouble() < crossoverRate) {
	    int cutPoint = Utils.random.nextInt(this.structure.length);

	    // The prefix before cutPoint is swapped, and crossed records each value children[0]
	    // received there.
	    for(int i = 0; i < cutPoint; i++) {
		Object tempValue =  children[1].structure[i];
		children[1].structure[i] = children[0].structure[i];
		children[0].structure[i] = tempValue;
		crossed.set((int) tempValue);
	    }

	    for(int i = cutPoint; i < structure.length; i++) {
		// A tail value already in crossed is a repeat, so it is traded for the first value in
		// children[1]'s tail, scanning from cutPoint, that is not yet in crossed. Parents
		// {0,1,2,3} and {2,3,0,1} with cutPoint 2 become {2,3,2,3} and {0,1,0,1} after the swap,
		// and the repair turns them into {2,3,0,1} and {0,1,2,3}.
		if(crossed.get((int) children[0].structure[i])) {
		    int j = cutPoint - 1;
		    do {
			j++;
		    } while((j < structure.length) 
			    && (crossed.get((int) children[1].structure[j])));

		    // Trading between the two children leaves their combined values unchanged, so a
		    // repeat-free children[0] means children[1] is repeat-free too.
		    Object tempValue = children[1].structure[j];
		    children[1].structure[j] = children[0].structure[i];
		    children[0].structure[i] = tempValue;

		    crossed.set((int) tempValue);
		}

		// Marking each kept value lets later positions detect it as a repeat.
		crossed.set((int) children[0].structure[i]);

	    }
	}

	return children;
    }



}

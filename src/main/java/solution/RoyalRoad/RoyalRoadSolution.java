/*
 * Scores a Royal Road string whose positions hold values from [0, options), where only the value 1
 * counts as a set bit. evaluateSolution adds a part score for each incomplete block and a bonus
 * for each level at which aligned groups of 2^level blocks are all complete. It stores the total
 * as currentFitness. Crossover swaps a prefix between copies of the parents without repair, since
 * each position is scored on its own.
 */
package solution.RoyalRoad;

import problem.Problem;
import problem.RoyalRoad.RoyalRoadProblem;

import solution.Solution;

import utility.OutOfFunctionEvaluationsException;
import utility.Utils;

public class RoyalRoadSolution extends Solution{


    @Override
    public void initialiseRandomly(Problem p){

	initialise(p.getCardinality());
	for (int i = 0; i < structure.length; i++){
	    int value;
	    value = Utils.random.nextInt(((RoyalRoadProblem) p).getOptions());
	    setAssignmentForPosition(i, value);

	}
    }
    @Override
    public Solution clone(){

	Solution solution = new RoyalRoadSolution();

	solution.structure = new Object[structure.length];
	System.arraycopy(getStructure(), 0, solution.getStructure(), 0, structure.length);
	solution.setParameterMap(getParameterMap());
	solution.setCurrentFitness(currentFitness);


	return solution;

    }


    @Override
    public void evaluateSolution(Problem p) throws OutOfFunctionEvaluationsException {

	// Counts one evaluation; no budget check follows in this method.
	p.incrementFE();

	//calculate part fitness
	RoyalRoadProblem rP = (RoyalRoadProblem) p;
	int blockCount = rP.getBlockCount();
	int blockSize = rP.getBlockSize();
	double partValue = rP.getPartValue();
	double partFitness = rP.getPartFitness();
	int levels = rP.getLevels();
	int regionSize = rP.getRegionSize();
	double bonusStartValue = rP.getBonusStartValue();
	double bonusValue = rP.getBonusValue();

	int[] blockComplete = new int[blockCount];

	int currBlockCount; double part = 0;
	for (int i = 0; i < blockCount; i++) {   
	    // Block i starts at i*regionSize and spans blockSize positions, so positions past
	    // blockSize within each region never score.
	    currBlockCount = getBitCount(i*regionSize, (i*regionSize)+blockSize, structure);
	    // A full block only sets its flag. Any other block earns partValue per set bit up to
	    // partFitness and loses partValue per bit beyond it: with partFitness 4 and partValue
	    // 0.02, 3 bits add 0.06 and 6 bits subtract 0.04.
	    if(currBlockCount == blockSize){
		blockComplete[i] = 1;
	    }else if(currBlockCount <= partFitness) {
		part += partValue * currBlockCount;
	    }else {
		part -= partValue * (currBlockCount - partFitness);
	    }
	}


	double bonus = 0;

	// Level i checks groups of 2^i consecutive blocks that start at multiples of 2^i. blockCount
	// is expected to be a multiple of 2^levels so that every group stays inside blockComplete.
	for(int i = 0; i <= levels; i++){  

	    int levelCompleted = 0;
	    int levelSize = (int) Math.pow(2, i);
	    boolean completed;
	    for(int j = 0; j < blockCount; j += levelSize){

		completed = true;
		for(int k = j; k < j + levelSize; k++){
		    if(blockComplete[k] == 0){
			completed = false;
			break;
		    }
		}	

		if(completed){		    
		    ++levelCompleted;		   
		}    



	    }

	    // Flags {1,1,0,1} with levels 2 give bonusStartValue + 2*bonusValue at level 0,
	    // bonusStartValue at level 1 and nothing at level 2.
	    if(levelCompleted > 0){
		bonus += (bonusStartValue + (levelCompleted - 1) * bonusValue);
	    }
	}

	currentFitness = part + bonus;

    }


    public int getBitCount(int start, int end, Object[] v){

	int count = 0;
	for (int i = start; i < end; i++)
	    if((int)v[i] == 1) count++;

	return count;


    }

    @Override
    public Solution[] singlePointCrossover(Solution other){

	Solution[] children = new Solution[2];


	children[0] = this.clone();
	children[1] = other.clone();


	// Uses the higher of the two parents' crossover rates. Without a parameter map the rate handed
	// in by corssover applies.
	double crossoverRate= this.crossoverRate;
	if(getParameterMap()!=null){
	    crossoverRate = (double) getParameterMap().get("crossoverRate").getCurrentBin().getCurrentValue();
	    double tempCross = (double) other.getParameterMap().get("crossoverRate").getCurrentBin().getCurrentValue();
	    if(tempCross>crossoverRate) 
		crossoverRate=tempCross;
	}
	// When the draw misses the rate, or when cutPoint is 0, the children stay copies of the
	// parents.
	if(Utils.random.nextDouble() < crossoverRate) {

	    int cutPoint = Utils.random.nextInt(this.structure.length);

	    for(int i = 0; i < cutPoint; i++) {
		Object tempValue =  children[1].structure[i];
		children[1].structure[i] = children[0].structure[i];
		children[0].structure[i] = tempValue;
	    }
	} 

	return children;

    }
    @Override
    public String getSolutionInSequence(){
	// Lists the values in position order, each followed by ", ".
	String s = "";
	int index = 0;
	do{		     
	    s = s + getAssignmentForPosition(index) + ", ";
	    index++;		    
	}while(index < structure.length);

	return s;
    }


}

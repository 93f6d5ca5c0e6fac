/*
 * Holds a constrained QAP candidate as a value for each position plus a successor table, path,
 * that links the positions into a walk. initialisePathFromMatrix reads path from the nonzero
 * entries of the problem's distance matrix, and it must run before any walk, as initialiseRandomly
 * does after drawing the values. evaluateSolution starts the walk at the beginning of a run found
 * by findFirst and scores each run of equal values with its length capped at k. It also records
 * validity and a violation count. Crossover and mutation change only the values; clones share the
 * same path.
 */
package solution.QAP;

import java.util.BitSet;

import problem.Problem;
import problem.QAP.ConstrainedQAPProblem;

import solution.Solution;

import utility.Utils;

public class ConstrainedQAPSolution extends Solution {

    /**
     * path[j] is the position visited after j; every walk here assumes that following it leads
     * back to where it began.
     */
    private int[] path;
    
    /**
     * Sum of calculateViolations over the runs closed during the last evaluateSolution.
     */
    private int constraintViolation;

    public int getConstraintViolation() {
	return constraintViolation;
    }

    public void setConstraintViolation(int constraintViolation) {
	this.constraintViolation = constraintViolation;
    }
    
    @Override
    public void initialiseRandomly(Problem p){
	initialise(p.getCardinality());
	for (int i = 0; i < structure.length; i++)
	    structure[i] = Utils.random.nextInt(p.getOptions());
	// A failure only prints the exception, so path keeps whatever the loop had filled in before it
	// threw.
	try {
	    initialisePathFromMatrix(p);
	} catch (Exception ex) {
	    System.out.println(ex.toString());
	}
    }

    @Override
    public Solution clone(){
	ConstrainedQAPSolution solution = new ConstrainedQAPSolution();
	solution.setValid(valid);
	solution.setCurrentFitness(currentFitness);
	// The copy shares the path, which is never changed; constraintViolation stays at its default.
	solution.path = path;
	solution.setParameterMap(getParameterMap());
	solution.initialise(structure.length);
	System.arraycopy(structure, 0, solution.structure, 0, structure.length);

	return solution;

    }

    /**
	 * Create the offspring created by copying the
	 * parents
	 * 
	 * @param other the second parent, which is also reused as the second child
	 * @return the two children
	 */
    @Override
    public Solution[] singlePointCrossover(Solution other){
	Solution[] children = new Solution[2];
	children[0] = clone();
	children[1] = other;

	// point lies in [0, length); with point 0 the first child takes all of other's values.
	int point = Utils.random.nextInt(this.structure.length);
	for(int i = 0; i < point; i++) {
	    children[0].setAssignmentForPosition(i, this.structure[i]);
	    children[1].setAssignmentForPosition(i, other.structure[i]);
	}
	// children[1] is other itself, so children[0] must read other.structure[i] before the next
	// line overwrites it.
	for(int i = point; i < this.structure.length; i++) {
	    children[0].setAssignmentForPosition(i, other.structure[i]);
	    children[1].setAssignmentForPosition(i, this.structure[i]);
	}
	return children;
    }

    public Solution mutateMultipoint(int options, double probability){

	Solution sol = clone();

	for (int i = 0; i < structure.length; i++){
	    // Each position changes with the given probability, and the redraw loop demands a
	    // different value, so options must be at least 2 or the loop never ends.
	    if(Utils.random.nextDouble() < probability){
		Object newValue;
		do {
		    newValue = Utils.random.nextInt(options);
		} while(sol.structure[i].equals(newValue));

		sol.structure[i] = newValue;
	    }
	}

	return sol;

    }

    /**
     * Identifies sequences of successive items of the same type along the path,
     * with each sequence length capped at k
     * 
     * @param p
     *            the problem for which the value must be calculated
     * @return the average length of such sequences, relative to k
     */
    public double getAverageSequenceLength(Problem p) {
	double result = 0;
	double[] sequences = new double[p.getCardinality()];
	int sequencesCounter = 0;
	int pathindex = findFirst();
	Object currentValue = getAssignmentForPosition(pathindex);
	int consecutiveNumbersCounter = 0;
	int i = pathindex;
	do{
	    Object y = getAssignmentForPosition(path[i]);
	    i = path[i];
	    if(y.equals(currentValue)) {
		if(consecutiveNumbersCounter == 0)
		    consecutiveNumbersCounter = 2;
		else
		    consecutiveNumbersCounter++;
		if(consecutiveNumbersCounter > ((ConstrainedQAPProblem) p).getK())
		    consecutiveNumbersCounter = ((ConstrainedQAPProblem) p).getK();
	    } else {
		if(consecutiveNumbersCounter != 0) {
		    sequences[sequencesCounter++] = consecutiveNumbersCounter;
		    consecutiveNumbersCounter = 0;
		}
		currentValue = y;
	    }
	}while(path[i]!=pathindex);

	for (int j = 0; j < sequencesCounter; j++) {
	    result += sequences[j];
	}

	// Runs of 2 and 4 with k = 4 give (2 + 4) / (2 * 4) = 0.75.
	result /= sequencesCounter*((ConstrainedQAPProblem) p).getK();

	return result;
    }

    @Override
    public void evaluateSolution(Problem p) {		
	int violations = 0;
	double result = 0;
	valid=true;
	int k = ((ConstrainedQAPProblem) p).getK();

	int consecutiveNumbersCounter = 0;
	int pathindex = findFirst();
	Object currentValue = getAssignmentForPosition(pathindex);	
	int i = pathindex;
	double contribution = 0;
	do{
	    contribution = 0;
	    Object y = getAssignmentForPosition(path[i]);
	    i = path[i];
	    // Counting starts at 2 on the first match because the run's first item was only stored as
	    // currentValue. With k = 5 and the values 3, 3, 3 and then 1 along the path, the counter
	    // goes 2, 3, and the 1 closes the run with 3^(3/5) * 3 ≈ 5.8.
	    if(y.equals(currentValue)) {
		if(consecutiveNumbersCounter == 0)
		    consecutiveNumbersCounter = 2;
		else
		    consecutiveNumbersCounter++;
		if(consecutiveNumbersCounter > k)
		    consecutiveNumbersCounter = k;
	    } else {
		if(consecutiveNumbersCounter != 0) {
		    contribution = Math.pow((Integer) currentValue,
			    ((double) consecutiveNumbersCounter) / k) * consecutiveNumbersCounter;

		    int viol=calculateViolations(consecutiveNumbersCounter, p);
		    violations+= viol;

		    consecutiveNumbersCounter = 0;
		}
		currentValue = y;
	    }
	    // Validity is checked at each step, so a run fails as soon as its length passes offset,
	    // even before it closes.
	    if(consecutiveNumbersCounter > ((ConstrainedQAPProblem) p).getOffset()
		    && consecutiveNumbersCounter <= p.getCardinality()) {
		valid = false;
	    }
	    result += contribution;

	}while(i!=pathindex); // back at the start, which closes the last run
	setValid(valid);
	setCurrentFitness(result);
	setConstraintViolation(violations);

    }

    private int calculateViolations(int successiveItems, Problem p) {

	int result = 0;

	// Only lengths from offset to offset + c count. The shifted length climbs by one per item
	// toward the middle of that range and falls after it: with c = 5, shifted lengths 0 to 5 give
	// 0, 1, 3, 3, 2, 1.
	successiveItems = successiveItems - ((ConstrainedQAPProblem) p).getOffset();

	int c = ((ConstrainedQAPProblem) p).getC();
	if(successiveItems >= 0 && successiveItems <= c) {
	    if(successiveItems == c/2)
		result = successiveItems + c%2;
	    else
		if(successiveItems > c/2)
		    result = c+1-successiveItems;
		else
		    result = successiveItems;
	}
	return result;

    }

    /**
     * Follows path from position 0 while the value stays the same. It returns the first position
     * whose value differs from the one before it, or position 0 when the whole cycle holds one
     * value.
     */
    private int findFirst(){
	int i=0;	
	while(getAssignmentForPosition(i).equals(getAssignmentForPosition(path[i])) && path[i] != 0){i = path[i];}
	return path[i];
    }

    @Override
    public String getSolutionInSequence() {
	String s = "";
	int index = 0;
	do{		     
	    s = s + getAssignmentForPosition(index) + ", ";
	    index = path[index];		    
	}while(index!=0);

	return s;
    }

    public void initialisePathFromMatrix(Problem p) throws Exception {
	path = new int[p.getCardinality()];
	BitSet bs = new BitSet(p.getCardinality());
	int[][] matrixA =((ConstrainedQAPProblem) p).getDistanceMatrix(); 
	boolean found = false;
	for(int i =0;i<matrixA.length;i++){
	    found= false;
	    for(int j =0;j<matrixA[i].length;j++){
		// The first nonzero column j of row i makes i the successor of j. Nonzero entries at
		// (0,1), (1,2) and (2,0) give path = {2,0,1}, which is the walk 0→2→1→0.
		if(matrixA[i][j]!=0){
		    path[j]=i;
		    bs.set(j);
		    found = true;
		    break;
		}					
	    } 	
	}
	// found reflects only the last row; the cardinality check requires every column to have been
	// picked by some row.
	if(!found || bs.cardinality() < p.getCardinality())
	    throw (new Exception("Path incomplete \n+"+found));
    }

}

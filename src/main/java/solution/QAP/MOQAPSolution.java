/*
 * Evaluates a multi-objective QAP assignment: objective obj sums distance[i][j] times flow[obj]
 * between the values at i and j. Each objective is counted as one evaluation before it is
 * computed. When the budget runs out, the throw comes after that objective is stored, so later
 * objectives stay unevaluated.
 */
package solution.QAP;

import problem.Problem;
import problem.QAP.MOQAPProblem;

import solution.MOSolution;

import utility.OutOfFunctionEvaluationsException;

/**
 * 
 * The class for the {@link problem.QAP.MOQAPProblem}
 *
 */
public class MOQAPSolution extends MOSolution{
    
    @Override
    public void evaluateSolution(Problem p) throws OutOfFunctionEvaluationsException{
	for(int i = 0; i < p.getObjectives(); i++){
	    p.incrementFE();
	    evaluateObjective(p, i);
	    if(p.noAvailableFE())
		throw new OutOfFunctionEvaluationsException();
	}

    }

    private void evaluateObjective(Problem p,int obj){
	int result = 0;
	for (int i = 0; i < p.getCardinality(); i++) {				
	    for (int j = 0; j < p.getCardinality(); j++) {
		result += ((MOQAPProblem) p).getDistanceMatrix()[i][j] * ((MOQAPProblem) p).getFlowMatrix()[obj][(int)getAssignmentForPosition(i)][(int)getAssignmentForPosition(j)];
	    }
	}
	setFitnessForObjective(result, obj);
    }
    @Override
    public MOSolution clone(){
	return copyTo(new MOQAPSolution());
    }


    
}

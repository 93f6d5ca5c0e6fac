package comparator.constraints;

import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import problem.Problem;
import problem.QAP.ConstrainedQAPProblem;

import solution.QAP.ConstrainedQAPSolution;
import solution.Solution;

/**
 * Adaptive penalty ranking that combines normalised fitness, normalised constraint violation and
 * the share of feasible solutions.
 */
public class TessemaYenComparator extends ConstrainedGenericComparator {
  private double maxFitness;
  private double minFitness;
  private ConstrainedQAPProblem problem;
  private int popSize;

  public TessemaYenComparator() {
  }

  /**
   * The problem must be a ConstrainedQAPProblem, or the cast throws.
   */
  public TessemaYenComparator(Problem problem) {
      this.problem = (ConstrainedQAPProblem) problem;
  }

  @Override
  public void initialise(Properties props, Problem problem) {
      super.initialise(props, problem);
      this.problem = (ConstrainedQAPProblem) problem;
  }

    @Override
  public int compare(Solution sol1, Solution sol2) {

    if (!prepared) {
      System.err.println("Comparator unprepared!");
      System.exit(1);
    }

    // a) normalised fitnesses
    double sol1Fitness = (maxFitness - sol1.getCurrentFitness()) / (maxFitness > minFitness ? maxFitness - minFitness : 1);
    // With max 100 and min 20, a fitness of 40 maps to (100-40)/80 = 0.75. If max equals min, every
    // fitness maps to 0.
    double sol2Fitness = (maxFitness - sol2.getCurrentFitness()) / (maxFitness > minFitness ? maxFitness - minFitness : 1);
    // b) normalised constraint violations
    double violation1 = (double)((ConstrainedQAPSolution) sol1).getConstraintViolation() / problem.getMaxConstraintViolation();
    // A violation of 3 against a maximum of 12 gives 0.25.
    double violation2 = (double)((ConstrainedQAPSolution) sol2).getConstraintViolation() / problem.getMaxConstraintViolation();
    // c) % of feasibles
    double feasibleRatio = (double)getFeasibleSolutionCount() / popSize;
    // D) distance
    // E) penalties
    double y1 = 0, y2 = 0;
    // Only invalid solutions carry their normalised fitness as a penalty term; valid ones add 0.
    if (!sol1.isValid()) {
      y1 = sol1Fitness;
    }
    if (!sol2.isValid()) {
      y2 = sol2Fitness;
    }
    double d1,d2;
    double p1,p2;
    // With no feasible solution the ratio is 0, so the penalty terms are 0 and the distance is the
    // violation alone: the smaller violation sorts first.
    if(getFeasibleSolutionCount() == 0){
       d1 = violation1;
       d2 = violation2;
       p1 = feasibleRatio * y1;
       p2 = feasibleRatio * y2;
    }else{
       d1 = Math.sqrt(Math.pow(sol1Fitness,2) + Math.pow(violation1,2));
       d2 = Math.sqrt(Math.pow(sol2Fitness,2) + Math.pow(violation2,2));
       // With ratio 0.25, violation 0.5 and y 0.8: 0.75*0.5 + 0.25*0.8 = 0.575.
       p1 = (1 - feasibleRatio) * violation1 + feasibleRatio * y1;
       p2 = (1 - feasibleRatio) * violation2 + feasibleRatio * y2;
    }

    sol1.setPenaltyFitness(d1+p1);
    sol2.setPenaltyFitness(d2+p2);
    // The lower penalty fitness (nearer the best fitness, less violation) returns -1 and sorts
    // first in ascending order.
    if (sol1.getPenaltyFitness() < sol2.getPenaltyFitness()) {
      return -1;
    } else if (sol1.getPenaltyFitness() > sol2.getPenaltyFitness()) {
      return 1;
    } else {
      return 0;
    }
  }

  /**
   * Analyses the <code>population</code> to find out maximum and minimum fitness.
   * 
   * @param population
   */
    @Override
  public void prepare(List<Solution> population) {
    popSize = population.size();
    // maxFitness never drops below 0. An all-negative population leaves it at 0.
    maxFitness = 0;
    minFitness = Double.MAX_VALUE;
    feasibleSolutionCount = 0;
    Iterator<Solution> iterator = population.iterator();
    while (iterator.hasNext()) {
        Solution sol = iterator.next();
      if (sol.getCurrentFitness() > maxFitness) {
        maxFitness = sol.getCurrentFitness();
      }
      if (sol.getCurrentFitness() < minFitness) {
        minFitness = sol.getCurrentFitness();
      }
      if(sol.isValid()){
          feasibleSolutionCount ++;
      }
    }
    prepared = true;
  }

  
}

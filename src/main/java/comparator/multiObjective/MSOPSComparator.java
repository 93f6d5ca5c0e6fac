package comparator.multiObjective;

import java.util.List;
import java.util.Properties;

import problem.Problem;

import solution.MOSolution;
import solution.Solution;

import utility.Utils;

/**
 * Ranks every solution against randomly drawn target weight vectors, by weighted min-max score and
 * optionally by vector angle distance scaling. The sorted rank vectors are stored on each solution
 * and read back by compare.
 */
public class MSOPSComparator extends GenericMOComparator{
    private int targets;
    private int q = 100; // the higher this value, the higher the vectors are distinguishable
    private boolean vads = true;  // additionally rank by vector angle distance scaling
    private double[][] targetVectors;
    private int[][] MSOPSRanks;
    private int nObjectives;

    @Override
    public void initialise(Properties props, Problem problem) {

        nObjectives = problem.getObjectives();
        this.targets = Integer.parseInt(props.getProperty("targets"));
        // Fewer targets than objectives is not rejected: the count is raised to the number of
        // objectives and a message printed.
        if (targets < nObjectives) {
            System.out.println("target should be >=" + nObjectives);
            targets = nObjectives;
        }

        targetVectors = new double[this.targets][nObjectives];
        for (int i = 0; i < targets; i++) {
            for (int j = 0; j < nObjectives; j++) {
                // Each weight is drawn uniformly from [0, 1) using the shared Utils.random, so
                // targets differ between runs unless that generator is seeded.
                targetVectors[i][j] = Utils.random.nextDouble();
            }
        }

    }

    @Override
    public void prepare(List<Solution> population) {
        popSize = population.size();
        if (vads) {
            // With vads every target contributes two ranks, so a row holds 2 * targets entries.
            MSOPSRanks = new int[popSize][2*targets]; // store the ranks for all those solutions
        } else {
            MSOPSRanks = new int[popSize][targets];
        }

        double[][] minmaxScores = new double[popSize][targets]; // rows for each solution, columns are comparison score to targets
        double[][] vadsScores = new double[popSize][targets];

        for(int i = 0; i < population.size(); i++) {
            Solution sol = population.get(i);
            for (int j = 0; j < targets; j++) {
                minmaxScores[i][j] = weightedMinMax((MOSolution) sol, targetVectors[j]);
                // Every rank starts at 1. It grows by one for each other solution with a strictly
                // lower score, so equal scores add nothing. For example, scores 5, 3, 3 give ranks
                // 3, 1, 1.
                MSOPSRanks[i][j] = 1;
                if (vads) {
                    vadsScores[i][j] = vectorAngleDistanceScaling((MOSolution) sol, targetVectors[j]);
                    MSOPSRanks[i][j + targets] = 1;
                }
            }
        }

        //compare to each other solution
        int factor = vads ? 2 : 1;
        for (int i = 0; i < popSize; i++) {
            Solution sol = population.get(i);
            for (int j = i+1; j < popSize; j++) {
                for (int k = 0; k < targets; k++) {
                    if (minmaxScores[i][k] > minmaxScores[j][k]) {
                        MSOPSRanks[i][factor * k]++;
                    } else if (minmaxScores[i][k] < minmaxScores[j][k]) {
                        MSOPSRanks[j][factor * k]++;
                    }

                    if (vads) {
                        if (vadsScores[i][k] > vadsScores[j][k]) {
                            MSOPSRanks[i][factor * k + 1]++;
                        } else if (vadsScores[i][k] < vadsScores[j][k]) {
                            MSOPSRanks[j][factor * k + 1]++;
                        }
                    }
                }
            }
            // Row i is final here: every later pass of the outer loop touches only rows j > i.
            // Sorting ascending puts the solution's lowest rank first.
            sortRanks(MSOPSRanks[i]);
            int size_f;
            if (vads) {
                size_f = 2 * targets;
            } else {
                size_f = targets;
            }
            for (int k = 0; k < size_f; k++) {
                ((MOSolution)sol).setMSOPSRank(MSOPSRanks[i][k], k, size_f);
            }
        }

    }

    private void sortRanks(int[] solRanks) {
        // sorts the ranks in ascending order by pairwise exchange
        for (int i = 0; i < solRanks.length; i++)
        {
            for (int j = i+1; j < solRanks.length; j++)
            {
                if (solRanks[i] > solRanks[j])
                {
                    int temp = solRanks[i];
                    solRanks[i] = solRanks[j];
                    solRanks[j] = temp;
                }
            }
        }
    }


    /**
     * The score is the largest fitness * weight product. For example, fitness (2, 3) with weights
     * (0.5, 0.4) gives max(1.0, 1.2) = 1.2. The start value of -1 is returned if every product is
     * below -1.
     */
    private double weightedMinMax(MOSolution individual, double[] weights){

        double maxValue = -1;
        for (int i = 0; i < nObjectives; i++) {
            double actValue = individual.getFitnessForObjective(i) * weights[i];
            if (actValue > maxValue) {
                maxValue = actValue;
            }
        }
        return maxValue;
    }

    /**
     * The score is the fitness vector's length divided by cos^q of its angle to the inverse-weight
     * direction. With q = 100, a cosine of 0.99 becomes about 0.366, so the score is about 2.73
     * times the length. Even small angles separate solutions strongly.
     */
    private double vectorAngleDistanceScaling(MOSolution sol, double[] weights) {

        double score = 0.0;
        double[] solWeight = new double[nObjectives];
        double weightMagnitude = 0.0;
        double[] solObjectives = new double[nObjectives];
        double objectivesMagnitude = 0.0;
        for (int i = 0; i < nObjectives; i++) {
            weightMagnitude += Math.pow(1/weights[i], 2);
            objectivesMagnitude += Math.pow(sol.getFitnessForObjective(i), 2);
        }
        weightMagnitude = Math.sqrt(weightMagnitude);
        objectivesMagnitude = Math.sqrt(objectivesMagnitude);
        for (int i = 0; i < nObjectives; i++) {
            solWeight[i] = (1/weights[i]) / weightMagnitude;  // squash to 0/1 type vector like the one we use for the solution
            solObjectives[i] = sol.getFitnessForObjective(i) / objectivesMagnitude; // normalize the given solution to be squashed to 0 / 1 values
            score += solWeight[i] * solObjectives[i];
        }
        // like this, the max score is 1
        // but: this would falsely add scores to solutions with a bad but somehow equally distributed objectivefunction!
        score = objectivesMagnitude / Math.pow(score, q);
        return score;
    }


    @Override
    public int compare(Solution sola, Solution solb) {

        int target_size;
        if (vads) {
            target_size = 2 * targets;
        } else {
            target_size = targets;
        }

        // Ranks are compared position by position over the sorted rows. The solution with the
        // lower (better) rank at the first difference comes first (-1). This relies on prepare
        // having run on a population containing both solutions.
        for (int i = 0; i < target_size; i++) {
            if (((MOSolution)sola).getMSOPSRank(i) < ((MOSolution)solb).getMSOPSRank(i)) {
                return -1;
            } else if (((MOSolution)sola).getMSOPSRank(i) > ((MOSolution)solb).getMSOPSRank(i)) {
                return 1;
            }
        }
        return 0;
    }
}

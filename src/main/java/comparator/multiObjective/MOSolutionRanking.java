package comparator.multiObjective;

/**
 * A class that stores the individual rankings of a solution for every
 * objective. Also calculates the average ranking.
 *
 */
public class MOSolutionRanking {

    /**
     * One rank per objective, indexed by objective number.
     */
    private int[] objectiveRankings;

    /**
     * Public constructor that initialises the Ranking vector based on the
     * number of objectives in the problem.
     *
     * @param obj Number of objectives of the problem
     */
    public MOSolutionRanking(int obj) {
        // Every rank starts at 0.
        objectiveRankings = new int[obj];
    }

    /**
     * Getter for the given objective ranking.
     *
     * @param obj The queried objective
     * @return The ranking value of the objective
     */
    public int getRankingForObjective(int obj) {
        // obj must be between 0 and the objective count minus 1, or the array access throws.
        return objectiveRankings[obj];
    }

    /**
     * Setter for the individual rankings
     *
     * @param obj The objective to be updated
     * @param value The new value to be written
     */
    public void setRankingForObjective(int obj, int value) {
        objectiveRankings[obj] = value;
    }

    /**
     * Returns the average ranking for the solution ranking vector
     *
     * @return The average of the rankings
     */
    public double getAverageRanking() {
        double d = 0.0;
        for (int i = 0; i < objectiveRankings.length; i++) {
            d += objectiveRankings[i];
        }
        // Ranks 1, 2 and 6 average 3.0. With zero objectives the result is NaN.
        d /= objectiveRankings.length;
        return d;
    }
}

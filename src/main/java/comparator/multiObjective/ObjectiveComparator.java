package comparator.multiObjective;

import java.util.Comparator;

/**
 * This is a partial comparator for more than one objective function.
 * It compares, based on the objective function defined with prepare,
 * which solution is better for this objective function only. Depending on
 * the number of objectives, a full comparison of candidate solutions works
 * in multiple steps, each increasing the objective function by one to compare.
 */
public class ObjectiveComparator implements Comparator<int[]> {

    /**
     * The column index is used as given; it must be within the length of both arrays.
     */
    private int objectiveToCompare = 0;

    @Override
    public int compare(int[] first, int[] second) {
        // Orders arrays ascending by the single column chosen with prepare.
        if (first[objectiveToCompare] > second[objectiveToCompare]) {
            return 1;
        } else if (first[objectiveToCompare] < second[objectiveToCompare]) {
            return -1;
        } else {
            return 0;
        }
    }

    public void prepare(int objective) {
        objectiveToCompare = objective;
    }

    /**
     * Reports true unconditionally, because the column defaults to 0 and is always usable.
     */
    public boolean isPrepared() {
        return true;
    }
}

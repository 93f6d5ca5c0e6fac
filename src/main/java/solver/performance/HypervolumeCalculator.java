/*
 * Computes the hypervolume of a set of points, taking larger objective values as better and the
 * origin as the reference. It slices along the last objective. Each step measures the
 * (d-1)-dimensional volume of the remaining non-dominated points and multiplies it by the slice
 * height up to the lowest last-objective value. It then drops points that do not reach past that
 * height. The helpers reorder the caller's list in place by swapping.
 */
package solver.performance;

import java.util.List;

import solution.QAP.MOQAPSolution;

/**
 * Calculates the hypervolume of a front of N objectives.
 */
public class HypervolumeCalculator {
    
    public static double calculateHypervolume(List<MOQAPSolution> front, int noObjectives) {
        return calculateHypervolume(front, front.size(), noObjectives);
    }

    /**
     * Works on the first noPoints points of the front only.
     */
    private static double calculateHypervolume(List<MOQAPSolution> front, int noPoints, int noObjectives) {
        double volume = 0.0;
      double distance = 0.0;
      int n = noPoints;
      
      // Example with two objectives and points (3,1) and (1,2): the first pass keeps (3,1), adds
      // 3*(1-0)=3 and removes it. The second pass adds 1*(2-1)=1, giving 4, the area both points
      // cover.
      while (n > 0) {
        int noNondominatedPoints = filterNondominatedSet(front, n, noObjectives - 1);
        double tempVolume = 0.0;
        // With two objectives left, the base case is the largest first-objective value, which
        // filtering leaves at index 0.
        if (noObjectives < 3) {
          if (noNondominatedPoints < 1) ERROR("run-time error");
          tempVolume = front.get(0).getFitnessForObjective(0);
        } else {
          tempVolume = calculateHypervolume(front, noNondominatedPoints, noObjectives - 1);
        }
        double tempDistance = surfaceUnchangedTo(front, n, noObjectives - 1);
        volume += tempVolume * (tempDistance - distance);
        distance = tempDistance;
        n = reduceNondominatedSet(front, n, noObjectives - 1, distance);
      }
      return volume;
    }
    
    /**
     * Moves dominated points past the returned count by swapping them to the end. After a swap at
     * i, i is stepped back so the point swapped in is checked again.
     */
    private static int filterNondominatedSet(List<MOQAPSolution> front, int noPoints, int noObjectives) {
        int n = noPoints;
        
        for (int i = 0; i < n; i++) {
            int j = i + 1;
            while (j < n) {
                if (dominates(front.get(i), front.get(j), noObjectives)) {
                    n--;
                    swap(front, j, n);
                } else if (dominates(front.get(j), front.get(i), noObjectives)) {
                    n--;
                    swap(front, i, n);
                    i--;
                    break;
                } else {
                    j++;
                }
            }
        }
        
        return n;
    }
    
    private static double surfaceUnchangedTo(List<MOQAPSolution> front, int noPoints, int objective) {
        
        if (noPoints < 1) ERROR("run-time error");
        
        double minValue = front.get(0).getFitnessForObjective(objective);
        
        for (int i = 1; i < noPoints; i++) {
            double value = front.get(i).getFitnessForObjective(objective);
            if (value < minValue) minValue = value;
        }
        
        return minValue;
    }
    
    static boolean dominates(MOQAPSolution point1, MOQAPSolution point2, int noObjectives) {
        boolean betterInAnyObjective = false;
        
        int i = 0;
        // Stops at the first objective where point1 is lower, so point1 dominates only if it is at
        // least as high in all objectives and higher in one.
        while (i < noObjectives && point1.getFitnessForObjective(i) >= point2.getFitnessForObjective(i)) {
            if (point1.getFitnessForObjective(i) > point2.getFitnessForObjective(i)) {
                betterInAnyObjective = true;
            }
            i++;
        }
        
        return i >= noObjectives && betterInAnyObjective;
    }
    
    private static int reduceNondominatedSet(List<MOQAPSolution> front, int noPoints, int objective, double threshold) {
        int n = noPoints;
        
        for (int i = 0; i < n; i++) {
            if (front.get(i).getFitnessForObjective(objective) <= threshold) {
                n--;
                swap(front, i, n);
            }
        }
        return n;
    }
    
    private static void swap(List<MOQAPSolution> front, int i, int j) {
        MOQAPSolution temp = front.get(i);
        front.set(i, front.get(j));
        front.set(j, temp);
    }
    
    private static void ERROR(String string) {
        System.out.println("HV ERROR :" + string);
    }
}

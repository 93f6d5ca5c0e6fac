/*
 * A named point of doubles with Euclidean distance, tolerance-based equality and nearest-centre
 * lookup, used by the clustering classes as patterns and centres. The constructors keep the array
 * they are given, so clone is how an independent copy is made.
 */
package learning.clustering;

import java.util.Arrays;

public class Vector {

    /**
     * Constant representing the largest double difference under which two
     * vectors are considered equal.
     */
    private double EPSILON = 0.000000001;
    private double[] values;
    private String name;

    /**
     * Leaves the name null, which toString prints as "null".
     */
    public Vector(double... newValues) {
        values = newValues;
    }

    /**
     * @return the name
     */
    public String getName() {
        return name;
    }

    @Override
    public Vector clone() {
        // Copies the values so that summing into the clone, as calculateCenter does, leaves the
        // source untouched.
        Vector newVector = new Vector(Arrays.copyOf(values, values.length));
        newVector.name = this.name;
        newVector.EPSILON = this.EPSILON;
        return newVector;
    }

    public double[] getValues() {
        return values;
    }

    public Vector(String newName, double... newValues) {
        name = newName;
        values = newValues;
    }

    /**
     * Returns the straight-line distance, e.g. (0, 0) to (3, 4) gives 5.
     */
    public double euclideanNorm(Vector otherVector) {

        if (values.length != otherVector.getValues().length) {
            throw new IllegalArgumentException();
        }

        double sumOfSquares = 0;
        for (int i = 0; i < values.length; i++) {
            sumOfSquares += (values[i] - otherVector.getValues()[i])
                    * (values[i] - otherVector.getValues()[i]);

        }

        return Math.sqrt(sumOfSquares);
    }

    
    @Override
    public boolean equals(Object obj) {

        // null fails the instanceof test and yields false.
        if (!(obj instanceof Vector)) {

            return false;
        }
        
        Vector other = (Vector) obj;
        // Names are ignored and only this vector's EPSILON is used; any coordinate differing by
        // more than it means not equal.
        for (int i = 0; i < values.length; i++) {
            if (Math.abs(values[i] - other.values[i]) > EPSILON) {
                return false;
            }
        }
        
        return true;
    }


    @Override
    public String toString() {
        // E.g. name "a" with values 1, 2 prints "a = [1.0, 2.0]".
        StringBuilder sb = new StringBuilder(name + " = [");

        for (int i = 0; i < values.length; i++) {
            sb.append(values[i]);
            if (i < values.length - 1) {
                sb.append(", ");
            }
        }

        return sb.append("]").toString();
    }

    /**
     * Only a strictly smaller distance replaces the best, so ties go to the lower index.
     */
    public int getNearestPointIndex(Vector[] newZ) {
        if (newZ == null || newZ.length < 1) {
            throw new IllegalArgumentException();
        }

        int nearestVectorIndex = 0;
        double minDistance = euclideanNorm(newZ[0]);

        for (int i = 1; i < newZ.length; i++) {
            double distance = euclideanNorm(newZ[i]);
            if (distance < minDistance) {
                nearestVectorIndex = i;
                minDistance = distance;
            }
        }

        return nearestVectorIndex;
    }

}

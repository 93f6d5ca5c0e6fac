package solver.parameters;

/**
 * Crossover operator types.
 *
 */
public enum CrossoverOperatorTypes {

    /**
     * DEFAULT is a constant of its own, separate from the two named operators.
     */
    DEFAULT, ONE_POINT_CROSSOVER, UNIFORM_CROSSOVER,
}

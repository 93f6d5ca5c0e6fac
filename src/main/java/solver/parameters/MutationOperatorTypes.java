/*
 * Lists the mutation operator kinds, from default to multiple-point mutation.
 */
package solver.parameters;

/**
 * Mutation operator types.
 * 
 */
public enum MutationOperatorTypes {
	
	DEFAULT_MUTATION,
    ONE_POINT_MUTATION, 
    UNIFORM_MUTATION, 
    SWAP_MUTATATION,
    SWAP_POINT_MUTATATION,
    MULTIPLE_POINT_MUTATION,
}

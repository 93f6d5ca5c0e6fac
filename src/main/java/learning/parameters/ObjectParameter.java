package learning.parameters;

/**
 * represents a parameter that can only take a set of pre-set (enumerated) values such as preprocessing filters or
 * objective functions. The bins are one-to-one mapping with the the contents of the parameter values array
 * 
 */
public class ObjectParameter extends Parameter {

	/**
	 * all valid values for this parameter
	 */
	private Object parameterValues[];

	/**
	 * creates.... 1) this object 2) list of possible values ; note, each must have its own bin
	 * 
	 * @param sName
	 * @param paramValues
	 */
	public ObjectParameter(Object sName, Object[] paramValues) {
		super(sName);
		// Stores the array reference, so changes to the caller's array show through.
		parameterValues = paramValues;
	}

	public void setParameterValuess(Object[] paramValues) {
		parameterValues = paramValues;
	}

	/**
	 * create the object based on the parent object (like cloning).
	 * 
	 * @param parent
	 */
	public ObjectParameter(Parameter parent) {
		// construct the base parameter
		super(parent);
		// get all possible values applicable for this parameter
		parameterValues = ((ObjectParameter) parent).getParameterValues();
		// set the name
		name = parent.getName();
	}

	/**
	 * get possible values
	 */
	public Object[] getParameterValues() {
		return parameterValues;
	}

	/**
	 * itr becomes each bin's history length. Bins are appended after super clears the list.
	 */
	public void initialiseBins(int itr) {
		// call the super method to initialise
		super.initialiseBins(itr);

		int index = 0;
		ObjectBin bin;

		// Create a new bin for each new parameter value then add to the list
		for (Object pValue : parameterValues) {
			// The bin index equals the value's position, so getBin(i) holds parameterValues[i].
			bin = new ObjectBin(pValue, itr, index++);
			// add to the list of bins
			listBins.add(bin);
		}
	}
}

package learning.parameters;

public class ObjectBin extends Bin {

	/**
	 * current value of this bin
	 */
	private Object value;

	public ObjectBin(Object newValue, int iHl, int ind) {
		super(iHl, ind);
		value = newValue;
	}

	/**
	 * get the value
	 * 
	 * @return
	 */
	public Object getAlias() {
		// The wrapped value serves as the bin's label in the CSV export.
		return value;
	}

}

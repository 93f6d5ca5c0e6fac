package utility.forecasting;

import java.io.Serializable;

/**
 * This class accepts a one-dimensional time series and differences the time series according to orders 
 * and periods defined by the user.
 *
 * @see utility.forecasting.ARSeasonalFit
 */
public class Difference implements Serializable, Cloneable {

  private int nlost = 0;
  private int nobsx = 0;
  private int imiss = 0;
  private int ndiff;
  private int[] iord;
  private int[] iper;
  private boolean user_supplied_order = false;

  /**
   * Instantiates the difference function. No parameters. Use the compute method to pass 
   * in the input parameters and compute a differenced data vector.
   */
  public Difference() {}

  /**
	 * Sets the <i>d</i> values for the differencing operation. These values should be nonnegative.
	 *
	 * @param d  a one-dimensional array of integers with the order of differencing for each period.
	 */
  public void setOrders(int[] d) {
    // Keeps the caller's array rather than a copy, so changes to d before compute alter the orders
    // used.
    iord = d;
    for (int i = 0; i < iord.length; i++) {
      if (iord[i] < 0) {
        Object[] objs = {new Integer(i), new Integer(iord[i])};
        System.out.println("Difference.OrderNeg" + objs);
      }
    }
    user_supplied_order = true;
  }
  
  /**
	 * Returns the number of one-dimensional lost observations after a differencing operation has 
	 * occurred.
	 */
	public int getObservationsLost(){
		return nlost;
	}
 
  /**
	 * Sets whether the observations lost to differencing are left out of the result.
	 *
	 * @param obs  if true, the lost observations are left out; otherwise they appear as NaN.
	 */
  public void excludeFirst(boolean obs) {
    if (obs) {
      imiss = 1;
    } else {
      imiss = 0;
    }
  }

  /**
   * Returns the vector of differenced observations of a univariate time series.
   *
   * @param z  a one-dimensional vector double values representing a univariate time series.
   * @param period  a one-dimensional vector of integers representing the differencing periods.
   */
  public final double[] compute(double[] z, int[] period)
  	throws IllegalArgumentException{
  	
  	double[] tts; //Returned differenced series
    ndiff = period.length;
    iper = new int[period.length];
    for(int i = 0;i < period.length;i++){
      iper[i] = period[i];
    }

    //Create a copy of input time series into a double array
    double zc[] = new double[z.length];
    System.arraycopy(z, 0, zc, 0, z.length);
    
    // Without setOrders, each period is differenced once.
    if (!user_supplied_order) {
    	iord = new int[iper.length];
    	for(int i = 0;i < iper.length;i++){
      	iord[i] = 1;
    	}
  	} else {
    	int iper_n = iper.length;
   		// A mismatch is only reported. If iord is shorter than period, the loop below throws
   		// ArrayIndexOutOfBoundsException.
   		if(iord.length != iper_n){
	    	Object[] objs = {new Integer(iord.length), new Integer(iper_n)};
  	    System.out.println("Difference.OrderInvalid" + objs);
    	}
  	}
    
    for(int j = 1;j <= ndiff;j++){
      if(iper[j-1] < 1){
        Object[] objs = {new Integer(j-1), new Integer(iper[j-1])};
        System.out.println("Difference.PeriodZero" + objs);
      }
    }
    
    if(z.length > 0){
      for(int i = 0;i < z.length;i++){
        if(Double.isNaN(z[i])){
          Object[] objs = {new Integer(i)};
          System.out.println("Difference.ZContainsNaN" + objs);
        }
      }
    }


    int nobs = z.length;  //Number of observations in input time series
    double x[] = new double[zc.length];
    // Starting from a copy of z means that when every order is 0 the series is returned unchanged
    // with nlost = 0.
    System.arraycopy(z,0,x,0,z.length);

    nlost = 0;

    // Periods are applied last to first, each as many times as its order. Each pass adds its
    // period to nlost, and the first nlost entries become NaN.
    for(int r = ndiff;r >= 1;r--){
      int td = iord[r-1];

      for(int s = 1;s <= td;s++){
        nlost = nlost + iper[r-1];

        for(int i = 1;i <= zc.length;i++) {
          if(i <= nlost){
            x[i-1] = Double.NaN;
          }else if(i > nlost){
            // Since i > nlost and the previous nlost is at least nlost - period, this never reads
            // a NaN from an earlier pass. For example, 1,3,6,10 with period 1 and order 2 gives
            // NaN,2,3,4 and then NaN,NaN,1,1.
            x[i-1] = zc[i-1] - zc[i-iper[r-1]-1];
          }
        }
        System.arraycopy(x, 0, zc, 0, zc.length);
      }
    }


    int nobsleft = imiss*nlost;
    nobsx = nobs - (imiss * nlost);
    if(imiss == 1){
      if(nobsx < 0){
       nobsx = 0;
      }
    }

    // When lost observations are excluded and nlost is greater than the series length, the size is
    // negative and NegativeArraySizeException is thrown; ARSeasonalFit catches it and skips that
    // combination. If nlost equals the length, the result is empty.
    tts = new double[x.length - nobsleft];

    for(int k = nobsleft;k < x.length;k++){
      tts[k-nobsleft] = x[k];
    }

    return tts;

  }
  
}

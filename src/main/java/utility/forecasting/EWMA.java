package utility.forecasting;

import utility.CommonFunctions;

/**
 * This class stores the exponential weighted moving averages method.
 * Only one-exponential smoothing is supported for the time being.
 */

public class EWMA {

  private int i_DataLength;
  private double d_Lambda;
  private double d_LastYt;
  private double[] ad_St;

	/**
	 * Constructs an instance of the class.
	 *
	 * @param adYt  a one-dimensional time series of univariate observations.
	 */
  public EWMA(double[] adYt, double dLambda) {
    d_Lambda = dLambda;
    i_DataLength = adYt.length;
    ad_St = new double[i_DataLength];
	
    //For all components of St in the past
    ad_St[0]=CommonFunctions.getAverage(adYt);// Start from the average of the series

    for (int t=0;t<i_DataLength;t++) {
      if (t>0) {
        // St[t] uses only observations before t. With lambda 0.5 and y = 2,4: St[0] = 3 and St[1]
        // = 0.5*2 + 0.5*3 = 2.5.
        ad_St[t]=getNextSt(ad_St[t-1],adYt[t-1]); }
      d_LastYt=adYt[t];
    }
  }
 
  private double getNextSt(double dPrvSt, double dPrvYt) {
    return d_Lambda*dPrvYt+(1-d_Lambda)*dPrvSt;
  }
  
  /**
	 * Computes the St with time increment 1 (i.e. following last data value)
	 */
  public double getNextPrediction() {
    // Continuing the example: 0.5*4 + 0.5*2.5 = 3.25.
    return getNextSt(ad_St[i_DataLength-1],d_LastYt);
  }

  /**
	 * Generates time series for new data values adhering to the EWMA specifications.
	 *
	 * @param iLen  an integer representing the length of the new time series to be produced.
	 */
  public double[] getForecast(int iLen) {
    //Forecast length elements
    double[] adVals=new double[iLen];
    //Last Yt value
    double dYt=d_LastYt;
    //Last St value
    double dSt=ad_St[i_DataLength-1];

    for (int t=0;t<iLen;t++) {
      adVals[t]=getNextSt(dSt,dYt);
      //Update dYt and dSt for next increment calculation
      dYt=dSt;
      dSt=adVals[t];
    }

    return adVals;
  }
  
  /***
	 * Uses getForecast to produce a forecasted series. 
	 *
	 * @param iLen  an integer representing the length of the time series to be forecasted.
	 */
  public double[] getTimeSeries(int iLen) {
    double[] adVals=new double[iLen];
    //Copy the real St values
    for (int t=0;t<i_DataLength && t<iLen;t++) {
      adVals[t]=ad_St[t];
    }


    // If iLen is below the data length, only the first iLen smoothed values are returned.
    // Otherwise the first future value equals getNextPrediction().
    int iNFuture=iLen-i_DataLength;
    if (iNFuture>0) {
      //Add additional future values
      double[] adFuture=getForecast(iNFuture);
      //Transfer values
      for (int t=i_DataLength;t<iLen;t++) {
        adVals[t]=adFuture[t-i_DataLength];
      }
    }

    return adVals;
  }
}

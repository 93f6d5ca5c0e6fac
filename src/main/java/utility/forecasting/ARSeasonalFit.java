package utility.forecasting;

import java.io.Serializable;

/**
 * Produces ARIMA models for a specific time series by using a set of potential seasonal specifications.
 * This class selects the best seasonal specifications in terms of an information criterion such as AIC.
 */
public class ARSeasonalFit implements Serializable {

  private static final long serialVersionUID = 5916508844888010928L;

  private double[] z;

  private int l_infoCriterion = AIC;
  private double aic,
                 aicc,
                 bic;

  private double[] ar = null;

  private int[] optD = null;
  private int[] optS = null;
  private double[] y = null;
  private double[] ts = null;
  private double[] par = null;

  private int[][]  sInit = null;
  private int[][]  dInit = null;

  private int center = CENTER_MEAN;
  private int nDifferences = 0;
  private int nLost = 0;
  private int maxlag;
  private int arOrder = 0;

  private boolean exclude = false;

  private boolean notComputed = true;

  /**
   * Indicates that the series is not centered.
   */
  public static final int NO_CENTER = 0;

  /**
   * Indicates that the average is removed for a zero mean AR model.
   */
  public static final int CENTER_MEAN = 1;

  /**
   * Indicates that the median is removed for a zero median AR model.
   */
  public static final int CENTER_MEDIAN = 2;

  /**
   * Using Akaike's Information Criterion to determine best fit.
   */
  public static final int AIC   = 0;

  /**
   * Using the corrected Akaike Information Criterion to select the best fit.
   */
  public static final int AICC  = 1;

  /**
   * Using Bayesian Information Criterion to determine best fit.
   */
  public static final int BIC   = 2;

  /**
   * Constructs an ARSeasonalFit for the given series and seasonal candidates.
   *
   * @param maxlag an integer indicating the largest lag value possible.
   * @param sInitial a matrix indicating the set of initial guesses for column vectors of seasonals.
   * @param z a one-dimensional array of double values representing the univariate time series.
   * 
   */
  public ARSeasonalFit(int maxlag, int[][] sInitial, double[] z) {
    this.z = new double[z.length];
    this.sInit = new int[sInitial.length][sInitial[0].length];
    System.arraycopy(z, 0, this.z, 0, z.length);
    // Only the row references are copied, so sInit shares its rows with the caller's sInitial
    // array.
    System.arraycopy(sInitial, 0, this.sInit, 0, sInitial.length);

    this.maxlag = maxlag;

    // The check only prints a message and construction continues. For 100 observations the
    // accepted range is 1 to 50.
    if (maxlag < 1 || maxlag > z.length/2) {
      Object[] objs = {"maxlag", new Integer(maxlag), new Integer(0), new Integer(z.length/2)};
      System.out.println("GreaterLess" + objs);
    }

    for (int i = 0; i < z.length; i++) {
      if (Double.isNaN(z[i])) {
        Object[] objs = {"z[" + i + "]", "Double.NaN"};
        System.out.println("CannotBe" + objs);
      }

    }

    for (int i = 0; i < sInitial.length; i++) {
      for (int j = 0; j < sInitial[0].length; j++) {
        if (sInitial[i][j] < 1) {
          Object[] objs = {"sInitial[" + i + "][" + j + "]", new Integer(sInitial[i][j]), new Integer(0)};
          System.out.println("NotLargeEnough" + objs);
        }
      }
    }

    // By default there is one row of difference orders, all 1, so each seasonal period in a
    // candidate is differenced once.
    dInit = new int[1][sInitial[0].length];

    for (int i = 0; i < sInitial[0].length; i++) {
      dInit[0][i] = 1;
    }
    int k = sInitial[0].length;
    optD = new int[k];

    notComputed = true;

  }

  /**
   * Finds the combination of seasonal periods and difference orders whose
   * autoregressive model has the best value of the selected information criterion.
   */
  public void compute()
    throws ARMA.MatrixSingularException, ARMA.TooManyCallsException,
    ARMA.IncreaseErrRelException, ARMA.NewInitialGuessException,
    ARMA.IllConditionedException, ARMA.TooManyITNException,
    ARMA.TooManyFcnEvalException, ARMA.TooManyJacobianEvalException,
    ARMA.NoProgressException, ARAutoUnivariate.TriangularMatrixSingularException,
    ARMAMaxLikelihood.NonInvertibleException, ARMAMaxLikelihood.NonStationaryException,
    ARMAMaxLikelihood.InitialMAException {

    boolean goodArma = false;
    boolean lessThan2Seasons = false;
    double pmean = Double.NaN;
    double[] work = new double[z.length];
    double[] differenced;


    int n = z.length;
    int nSeasons = sInit[0].length;
    int nSeasonsG = sInit.length;
    int nDifferencesG = dInit.length;

    Difference difference = null;

    int[] s0 = new int[nSeasons]; // current season vector
    optS = new int[nSeasons]; // optimum seasonal parameters
    int[] d0 = new int[nSeasons]; // current difference vector
    optD = new int[nSeasons]; // optimum difference parameters

    nLost = 0; // The number of observations to throw away

    // Note!  The classical difference call loses an initial series of
    //values.  Thus remainingObs varies in this routine.
    int jmin = -1; // AR order of the best model so far
    int kmin = 0; // Observations lost by the best model so far

    boolean check = false;

    double save_aicc = Double.POSITIVE_INFINITY;
    double save_aic = Double.POSITIVE_INFINITY;
    double save_bic = Double.POSITIVE_INFINITY;

    BLAS.copy(n, z, work);

    BLAS.set(nSeasons, 0, s0, 0);
    BLAS.set(nSeasons, 0, optS, 0);
    BLAS.set(nSeasons, 0, d0, 0);
    BLAS.set(nSeasons, 0, optD, 0);

    // try each combination of difference orders and seasonal periods
    for (int id = 0; id < nDifferencesG; id++) {
      // Candidates are tried with the difference row outermost and the seasonal row innermost.
      // Because the comparisons below use strict less-than, a tie keeps the combination tried
      // first.
      for (int is = 0; is < nSeasonsG; is++) {

        int remainingObs = n;

        for (int k = 0; k < nSeasons; k++) {
          s0[k] = sInit[is][k];
          d0[k] = dInit[id][k];
        }

        //Run difference operator on input vector z
        difference = new Difference();
        difference.setOrders(d0);
        // With the lost observations excluded, differenced holds n - nLost values, starting at the
        // first fully differenced observation.
        difference.excludeFirst(true);

        try {
          differenced = difference.compute(z, s0);
        } catch (Exception e) {
          // skip combinations that cannot be differenced
          continue;
        }

        nLost = difference.getObservationsLost();
        // The observations left after differencing. For example, n = 120 with period 12 and
        // order 1 gives nLost = 12 and remainingObs = 108, so maxlag must not exceed 54.
        remainingObs = n - nLost;

        // The combination is skipped when fewer than 2*maxlag observations remain. Note that the
        // constructor checks the same bound against the undifferenced length.
        if (maxlag > remainingObs/2) {
          Object[] objs = {new Integer(is), new
            Integer(2*maxlag)};
          System.out.println(this + "ARSeasonalFit.IgnoreSeason2" + objs);
          continue;
        }

        //Begin adjusting the mean for the differenced series
        if (center == NO_CENTER) { //Zero mean given
          pmean = 0.0;
        } else if (center == CENTER_MEAN) {//Nonzero mean given
          // Averages the remainingObs values, which are all of the differenced series.
          pmean = BLAS.sum(remainingObs, differenced, 0, 1)/ remainingObs;
        } else {//Zero median given

          try {
            Summary summary = new Summary();
            summary.update(differenced);
            pmean = Summary.median(differenced);
          } catch (Exception e) {
            System.out.println(e.toString());
            continue;
          }

        }
        //End adjusting the mean
        //Initialize a univariate autoregressive model
        ARAutoUnivariate arModel = new ARAutoUnivariate(maxlag, differenced);

        arModel.setEstimationMethod(1);
        // The inner AR order search uses the same criterion as the choice between seasonal
        // candidates.
        arModel.setModelSelectionCriterion(l_infoCriterion);

        //Transfer the mean information to the univariate autoregressive model
        arModel.setMean(pmean);

        try { //Run the univariate autoregressive operation
          arModel.compute();
        } catch (Exception e) {
          // skip this season if the model cannot be fitted
          Object[] objs = {new Integer(is)};
          System.out.println(e.toString() + "ARSeasonalFit.IgnoreSeason3" + objs);
          continue;
        }

        // The mean is read back from the fitted model and replaces the one computed above.
        pmean = arModel.getMean();
        double[] fittedAr = arModel.getAR();

        aic = arModel.getAIC();
        aicc = arModel.getAICC();
        bic = arModel.getBIC();

        int newArOrder = fittedAr.length;

        // The save_ values start at positive infinity, so the first combination that fits always
        // becomes the best so far. Any criterion value other than AIC or AICC falls through to the
        // BIC branch.
        if (l_infoCriterion == AIC) {//Akaike's information Criterion

          if (aic < save_aic) {
            save_aic = aic;
            save_aicc = aicc;
            save_bic = bic;
            kmin = nLost;
            jmin = newArOrder;
            ar = fittedAr;

            for (int j = 0; j < nSeasons; j++) {
              optS[j] = s0[j];
              optD[j] = d0[j];
            }
            // work[k] for k >= kmin holds differenced[k - kmin]. The leading kmin entries keep
            // older contents, but only entries from nLost onward are read when ts is built.
            for (int k = kmin; k < n; k++) {
              int k2 = k - kmin;
              work[k] = differenced[k2]; // Store this in work to be reused.
            }
          }

        } else if (l_infoCriterion == AICC) { //Corrected Akaike's information criterion

          if (aicc < save_aicc) {
            save_aicc = aicc;
            save_aic = aic;
            save_bic = bic;
            kmin = nLost;
            jmin = newArOrder;
            ar = fittedAr;

            for (int j = 0; j < nSeasons; j++) {
              optS[j] = s0[j];
              optD[j] = d0[j];
            }

            //Store the best differenced series in work
            for (int k = kmin; k < n; k++) {
              int k2 = k - kmin;
              work[k] = differenced[k2];
            }
          }

        } else { //Bayesian Information Criterion

          if (bic < save_bic) {
            save_bic = bic;
            save_aic = aic;
            save_aicc = aicc;
            kmin = nLost;
            jmin = newArOrder;
            ar = fittedAr;

            for (int j = 0; j < nSeasons; j++) {
              optS[j] = s0[j];
              optD[j] = d0[j];
            }

            //Store the best differenced series in work
            for (int k = kmin; k < n; k++) {
              int k2 = k - kmin;
              work[k] = differenced[k2];
            }
          }

        }

        // check records that at least one combination was fitted. The break test looks at the
        // combination just fitted, not at the best one.
        check = true;
        lessThan2Seasons = nSeasons == 1;
        goodArma = d0[0] == 0;

        // A single undifferenced season needs no further seasonal candidates
        if (lessThan2Seasons && goodArma && nSeasonsG > 1) {
          break;
        }

      }

    }

    // If no combination fitted, the result fields keep their earlier values. notComputed is still
    // cleared, so the getters do not retry.
    if (check) {
      arOrder = jmin;
      nLost = kmin;
      // aic, aicc and bic were overwritten by every fitted candidate; they are restored to the
      // best candidate's values here.
      aic = save_aic;
      aicc = save_aicc;
      bic = save_bic;

      // With exclude set, ts has n - nLost entries. Otherwise ts has n entries and the first nLost
      // are NaN. For example, n = 120 and nLost = 12 give 108 entries, or 120 entries with 12
      // leading NaNs.
      if(exclude){
        ts = new double[z.length - nLost];
        //Transfer appropriate time series values to ts
        for(int j = 0;j < n - nLost;j++){
          ts[j] = work[nLost + j];
        }
      }else{
        ts = new double[z.length];
        //Pad ts with NaN's for the lost observations
        for(int j = 0;j < nLost;j++){
          ts[j] = Double.NaN;
        }
        //Transfer appropriate time series values to ts
        for(int j = nLost;j < n;j++){
          ts[j] = work[j];
        }
      }

    } else {

      System.out.println("Compute was not successful");

    }

    notComputed = false;

  }

  /**
   * Returns the value of Akaike's information criterion.
   * <br>This information criterion is used to compare different ARIMA models.
   * <br>The lowest value is the best ARIMA model for a specific sample.
   */
  public double getAIC() {
    // This does not run compute, so before the first compute it returns 0.0.
    return aic;
  }

  /**
   * Returns the value of the corrected Akaike's information criterion.
   * <br>This information criterion is used to compare different ARIMA models.
   * <br>The lowest value is the best ARIMA model for a specific sample.
   */
  public double getAICC() {
    return aicc;
  }

  /**
   * Returns the value of Bayesian information criterion.
   * <br>This information criterion is used to compare different ARIMA models.
   * <br>The lowest value is the best ARIMA model for a specific sample.
   */
  public double getBIC() {
    return bic;
  }

  /**
   * Sets the model selection criterion to AIC, AICC or BIC. AIC is the
   * default if this method is not used.
   *
   * @param n  an integer used to change the model selection criterion.
   */
  public void setModelSelectionCriterion(int n) {
    if (n < AIC || n > BIC) {
      Object[] objs = {"infoCriterion",
        new Integer(n),
        "0", "2"};
      System.out.println("GreaterEqual" + objs);
    }
    // The value is stored even when it is out of range. The next getter computes again.
    l_infoCriterion = n;
    notComputed = true;
  }

  /**
   * Returns the number of autoregressive values for this ARIMA model.
   */
  public int getAROrder() {
    return arOrder;
  }

  /**
   * Returns a one-dimensional array of autoregressive terms in an ARMA model.
   * The autoregressive terms for lag 1, 2, ..., arOrder appear in positions 0, 1,
   * ..., arOrder-1, respectively.
   */
  public double[] getAR()
    throws ARMA.MatrixSingularException, ARMA.TooManyCallsException,
    ARMA.IncreaseErrRelException, ARMA.NewInitialGuessException,
    ARMA.IllConditionedException, ARMA.TooManyITNException,
    ARMA.TooManyFcnEvalException, ARMA.TooManyJacobianEvalException,
    ARMA.NoProgressException, ARAutoUnivariate.TriangularMatrixSingularException,
    ARMAMaxLikelihood.NonInvertibleException, ARMAMaxLikelihood.NonStationaryException,
    ARMAMaxLikelihood.InitialMAException {
    // Results are computed lazily. The setters that change the inputs set notComputed, which
    // forces a recompute on the next call.
    if (notComputed) {
      compute();
    }
    return ar;
  }

  /**
   * Returns an integer indicating the type of centering for a series. This is the number
   * previously set by a call to setCenter.
   */
  public int getCenter() {
    return center;
  }

  /**
   * Returns a rectangular array containing seasonal combinations to be used to
   * select an optimal seasonal and difference. Each row contains one set of seasonal
   * specifications suitable for use with utility.forecasting.Difference.
   */
  public int[][] getSInitial() {
    return sInit;
  }

  /**
   * Returns a rectangular array providing the <i>d</i> values needed for the
   * utility.forecasting.Difference operation. If this method is called before the
   * <b>setDInitial</b> method, an array is still returned showing the current
   * setting of the difference orders.
   */
  public int[][]getDInitial() {
    return dInit;
  }

  /**
   * Returns an integer indicating the maximum lag--a controlling model selection factor.
   */
  public int getMaxlag() {
    return maxlag;
  }

  /**
   * Returns an integer indicating the number of observations lost to differencing.
   */
  public int getNLost()
    throws ARMA.MatrixSingularException, ARMA.TooManyCallsException,
    ARMA.IncreaseErrRelException, ARMA.NewInitialGuessException,
    ARMA.IllConditionedException, ARMA.TooManyITNException,
    ARMA.TooManyFcnEvalException, ARMA.TooManyJacobianEvalException,
    ARMA.NoProgressException, ARAutoUnivariate.TriangularMatrixSingularException,
    ARMAMaxLikelihood.NonInvertibleException, ARMAMaxLikelihood.NonStationaryException,
    ARMAMaxLikelihood.InitialMAException {

    if (notComputed) { // Array has not been computed yet
      compute();
    }
    return nLost;
  }

  /**
   * Returns a one-dimensional array containing the optimum d-value for differencing for
   * utility.forecasting.Difference. If <b>setDInitial</b> was not used prior to using this method,
   * the difference orders set by the constructor are used.
   */
  public int[] getOptimumD()
    throws ARMA.MatrixSingularException, ARMA.TooManyCallsException,
    ARMA.IncreaseErrRelException, ARMA.NewInitialGuessException,
    ARMA.IllConditionedException, ARMA.TooManyITNException,
    ARMA.TooManyFcnEvalException, ARMA.TooManyJacobianEvalException,
    ARMA.NoProgressException, ARAutoUnivariate.TriangularMatrixSingularException,
    ARMAMaxLikelihood.NonInvertibleException, ARMAMaxLikelihood.NonStationaryException,
    ARMAMaxLikelihood.InitialMAException {

    if (notComputed) { // Array has not been computed yet
      compute();
    }
    return optD;
  }

  /**
   * Returns a one-dimensional array containing the optimum seasonal periods
   * for differencing.
   */
  public int[] getOptimumS()
    throws ARMA.MatrixSingularException, ARMA.TooManyCallsException,
    ARMA.IncreaseErrRelException, ARMA.NewInitialGuessException,
    ARMA.IllConditionedException, ARMA.TooManyITNException,
    ARMA.TooManyFcnEvalException, ARMA.TooManyJacobianEvalException,
    ARMA.NoProgressException, ARAutoUnivariate.TriangularMatrixSingularException,
    ARMAMaxLikelihood.NonInvertibleException, ARMAMaxLikelihood.NonStationaryException,
    ARMAMaxLikelihood.InitialMAException {

    if (notComputed) { // Array has not been computed yet
      compute();
    }
    return optS;
  }

  /**
   * Returns the original time series.
   */
  public double[] getTimeSeries() {
    return z;
  }

  /**
   * Returns the transformed and adjusted series.
   */
  public double[] getTransformedTimeSeries()
    throws ARMA.MatrixSingularException, ARMA.TooManyCallsException,
    ARMA.IncreaseErrRelException, ARMA.NewInitialGuessException,
    ARMA.IllConditionedException, ARMA.TooManyITNException,
    ARMA.TooManyFcnEvalException, ARMA.TooManyJacobianEvalException,
    ARMA.NoProgressException, ARAutoUnivariate.TriangularMatrixSingularException,
    ARMAMaxLikelihood.NonInvertibleException, ARMAMaxLikelihood.NonStationaryException,
    ARMAMaxLikelihood.InitialMAException {

    if (notComputed) {
      compute();
    }
    return ts;
  }

  /**
   * Use this method to set the centering of the series. Allowable
   * values are NO_CENTER, CENTER_MEAN and CENTER_MEDIAN, which are defined for
   * this class. These are defined as follows.
   *
   * NO_CENTER — the series is not centered.
   *
   * CENTER_MEAN — the mean is removed.
   *
   * CENTER_MEDIAN — the median is removed.
   */
  public void setCenter(int n) {
    if (n >= NO_CENTER && n <= CENTER_MEDIAN) {
      // An out-of-range value leaves the previous centering in place, but the next getter still
      // recomputes.
      center = n;
    } else {
      Object[] objs = {"center",
        new Integer(n),
        new Integer(0), new Integer(2)};
      System.out.println("GreaterEqual" + objs);
    }
    notComputed = true;
  }

  /**
   * Sets the difference orders to try. Each row is one set of orders to be used with
   * utility.forecasting.Difference and has as many columns as sInitial.
   */
  public void setDInitial(int[][] d) {

    for (int i = 0; i < d.length; i++) {
      for (int j = 0; j < d[0].length; j++) {
        if (d[i][j] < 0) {
          Object[] objs = {"dInitial[" + i + "][" + j + "]", new Integer(d[i][j])};
          System.out.println("Negative" + objs);
        }
      }
    }

    // compute reads dInit[id][k] for every column of sInit, so a shorter row makes compute throw
    // ArrayIndexOutOfBoundsException.
    if (sInit[0].length != d[0].length) {
      Object[] objs = {"dInitial[0].length",
        new Integer(d[0].length),
        "sInitial[0].length",
        new Integer(sInit[0].length)};
      System.out.println("VariableInequality" + objs);
    }

    dInit = new int[d.length][d[0].length];

    // As in the constructor, only the row references are copied, so the caller's rows are shared.
    System.arraycopy(d, 0, dInit, 0, d.length);
    notComputed = true;

  }

  /**
   * If true, the observations lost to differencing are left out of the transformed
   * series; otherwise they appear as NaN.
   * @param ex  whether to exclude the lost observations.
   */
  public void setExclude(boolean ex) {

    exclude = ex;
    // ts is laid out differently depending on exclude, so the next getter must recompute.
    notComputed = true;

  }

  /**
   * Returns the state of the exclude flag.
   */
  public boolean getExclude() {
    return exclude;
  }

}

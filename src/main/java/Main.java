/*
 * Runs a batch of optimisation trials configured entirely by properties loaded through
 * PropertyReader. main reads the run count and seeds the shared Utils.random, then
 * initialiseProblem builds the reporting and problem objects by reflection from class names, and
 * finally batchRun repeats one algorithm run per trial. The order matters: trials must be read
 * before reporting.initialise uses it, and reporting and problem must exist before batchRun uses
 * them.
 */
import java.io.File;
import java.util.Properties;
import java.util.Random;

import problem.Problem;

import solver.AdaptiveAlgorithm;
import solver.Algorithm;

import utility.FileHandler;
import utility.PropertyReader;
import utility.Utils;
import utility.reporting.LearningReporting;
import utility.reporting.Reporting;

public class Main {

    private static Properties props;
    private static Algorithm algorithm;
    private static Problem problem;
    private static Reporting reporting;
    private static int trials;

    public static void main(String[] args) throws Exception {
        int x = 97;
        System.out.println((char) x);
        props = PropertyReader.loadProps();

        trials = Integer.parseInt(props.getProperty("runs"));

        String randseed = props.getProperty("rand_seed");

        // The value "clock" seeds from the current time so runs differ; any other value must parse
        // as an integer, giving repeatable runs.
        if (randseed.equals("clock")) {
            Utils.random = new Random(System.currentTimeMillis());
        } else {
            Utils.random = new Random(Integer.parseInt(randseed));
        }

        initialiseProblem();

        batchRun();
    }

    public static void batchRun() throws Exception {
        int nIterations = Integer.parseInt(props.getProperty("iterations"));

        // In learning mode one LearningReporting is shared by every trial, while each trial gets a
        // fresh AdaptiveAlgorithm.
        if (props.getProperty("learning").equals("yes")) {
            LearningReporting learningReporting = new LearningReporting(trials, props.getProperty("learning_type"));

            for (int i = 0; i < trials; i++) {
                // Each trial restarts reporting before its run and reports afterwards; reportBatch
                // is called once after all trials.
                reporting.restart();
                AdaptiveAlgorithm aAlgo = new AdaptiveAlgorithm(props, learningReporting);

                aAlgo.initialise(problem);
                aAlgo.run(reporting, nIterations);

                reporting.reportRun();
            }
        } else {
            for (int i = 0; i < trials; i++) {
                reporting.restart();
                // A new instance of the algo_type class is created per trial, so no algorithm
                // state carries over between trials.
                algorithm = (Algorithm) Class.forName(props.getProperty("algo_type")).newInstance();
                algorithm.initialise(props, problem);

                algorithm.run(reporting, nIterations);

                reporting.reportRun();
            }
        }

        reporting.reportBatch();
    }

    private static void initialiseProblem() {
        try {
            reporting = (Reporting) Class.forName(props.getProperty("reporting")).newInstance();
            reporting.initialise(trials, props.getProperty("algo_type"));
            problem = (Problem) Class.forName(props.getProperty("problem")).newInstance();

        } catch (Exception ex) {
            // A reflection failure is only printed, and execution continues with whichever fields
            // were already set.
            System.out.println(ex.toString());
        }

        String problemType = props.getProperty("problem");

        // When problem_file is set, a problem read from the file replaces the reflectively created
        // instance for the three named QAP types; any other type keeps that instance.
        if (props.getProperty("problem_file") != null) {
            String fileName = props.getProperty("problem_file");
            FileHandler fh = new FileHandler();

            if (problemType.equals("problem.QAP.ConstrainedQAPProblem")) {
                // A missing instance file is first generated at random.
                if (!new File(fileName).exists()) {
                    createNew();
                }
                problem = fh.getConstrainedProblemFromFile(fileName);
            } else if (props.getProperty("problem").equals("problem.QAP.SOQAPProblem")) {
                problem = fh.getProblemFromFile(fileName);
            } else if (props.getProperty("problem").equals("problem.QAP.MOQAPProblem")) {
                problem = fh.getMOProblemFromFile(fileName);
            }
        }

        // Every path ends by initialising the final problem object with the properties.
        problem.initialise(props);
    }

    public static void createNew() {
        String fileName = props.getProperty("problem_file");
        FileHandler fh = new FileHandler();
        int cardinality = Integer.parseInt(props.getProperty("problem_size"));
        // Writes a random instance of problem_size locations using the items property, for the
        // constrained QAP file path above.
        fh.writeQAPProblem(fileName, cardinality, Integer.parseInt(props.getProperty("items")));
    }
}

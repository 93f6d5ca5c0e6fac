package utility;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

/**
 * This class writes down logs and results to spreadsheet file
 **/
public class Logger {
	private static Logger logger = null;

	/**
	 * Only slots 0 and 1 are filled; closeLogs skips null slots.
	 */
	private static PrintWriter[] logWriter = new PrintWriter[3];

	private static String batchFileName = "Batch.csv";
	private static String resultFileName = "Results.csv";

	public static final int BATCHFILE = 0;
	public static final int RESULTFILE = 1;

	/**
	 * Names and writers are static, so a new Logger replaces the previous one's writers. A missing
	 * "Results/" is created first. If the files still cannot be made, only a message is printed
	 * and the writers stay null.
	 */
	public Logger(String filename) {
		new File("Results").mkdirs();

		batchFileName = "Results/" + filename + "Batch.csv";
		resultFileName = "Results/" + filename + "Results.csv";

		try {

			logWriter[BATCHFILE] = new PrintWriter(new FileWriter(batchFileName));
			logWriter[RESULTFILE] = new PrintWriter(new FileWriter(resultFileName));

		} catch (IOException e) {
			System.out.println("LOG:Error making log files.");

		}

	}

	public void closeLogs(){
		for(int i=0;i<logWriter.length;i++){
			if(logWriter[i]!=null)
				logWriter[i].close();
		}
	}
		
	/**
	 * Nothing in this class assigns logger, so this returns null unless set elsewhere.
	 */
	public static Logger getLogger() {
			return logger;
	}


	public void logLine(int file, String line){
		// Flushing each line keeps output even if closeLogs is never called. file must be
		// BATCHFILE or RESULTFILE.
		logWriter[file].println(line); logWriter[file].flush();
	}

}

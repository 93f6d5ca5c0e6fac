package problem.RoyalRoad;

import java.util.Properties;

import problem.Problem;

public class RoyalRoadProblem extends Problem {


	private int blockSize;
	private int gapSize;
	private int regionSize;
	private int blockCount;
	private int levels;
	private int stringSize;
	private int partFitness;
	private double partValue;
	private double bonusStartValue;
	private double bonusValue;
	private int options;

	/**
	 * @return the blockCount
	 */
	public int getBlockCount() {
		return blockCount;
	}

	/**
	 * @return the blockSize
	 */
	public int getBlockSize() {
		return blockSize;
	}

	/**
	 * @return the partValue
	 */
	public double getPartValue() {
		return partValue;
	}

	public double getPartFitness() {
		return partFitness;
	}

	public int getLevels() {
		return levels;
	}

	public int getRegionSize() {
		return regionSize;
	}

	/**
	 * @return the bonusStartValue
	 */
	public double getBonusStartValue() {
		return bonusStartValue;
	}

	/**
	 * @return the bonusValue
	 */
	public double getBonusValue() {
		return bonusValue;
	}

	@Override
	public void initialise(Properties props) {
		// Only the evaluation budget comes from props; every other value is fixed here.
		super.initialise(props);
		blockSize = 4;
		gapSize = 3;
		// A region spans one block plus one gap: 4 + 3 = 7.
		regionSize = blockSize + gapSize;
		levels = 2;
		// 2^2 = 4 blocks.
		blockCount = (int) Math.pow(2, levels);

		// (4 + 3) * 4 = 28 positions, which also becomes the cardinality.
		stringSize = (blockSize + gapSize) * blockCount;
		cardinality = stringSize;
		
		// Default fitness of a single allele part of a block
		partFitness = 4;
		// Values for fitness functions
		partValue = 0.02;
		bonusStartValue = 1.0;
		bonusValue = 0.3;

		options = 3;
	}

	/**
	 * @return the number of options
	 */
	public int getOptions() {
		return options;
	}

}

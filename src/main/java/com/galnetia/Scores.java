package com.galnetia;

import com.galnetia.helpers.MemoryDbHelper;

/**
 * Maps the accumulated total score to a 0-based level and the progress made within that level.
 */
public class Scores {
	private int level;
	private long[] levels = new long[99];
	private long relativeScore;
	private int percents;

	public Scores() {
		// levels[i] is the total score at which level i starts; each step needs 50 * i more
		levels[0] = 0;
		for (int i = 1; i < levels.length; i++) {
			levels[i] = levels[i-1] + 50 *i; 
		}
		updateScores();
	}
	/**
	 * level becomes the largest i with levels[i] <= score, up to the last level, which a score past
	 * its end leaves full. For example, a score of 200 falls between 150 and 300, so level is 2,
	 * relativeScore is 100 and percents is 50*100/150 = 33.
	 */
	public void updateScores() {
		long score = MemoryDbHelper.getTotalScore();
		level = getLevel(score);
		setRelativeScore(Math.max(0, levels[level + 1] - score));
		long levelScore = levels[level + 1] - levels[level];
		setPercents((int)(100 * (levelScore - relativeScore)/levelScore));
	}

	public int getLevel(long score) {
		int lvl = levels.length - 2;
		for (int i = 0; i < levels.length - 1; i++) {
			if (score < levels[i + 1]) {
				lvl = i;
				break;
			}
		}
		return lvl;
	}
	/**
	 * count/10 uses integer division, so a count below 10 yields 0. For example, 8 right out of 10
	 * at difficult 1 gives 24, which becomes 36 without tips and 54 without answer pics. A perfect
	 * run doubles the score before those multipliers apply.
	 */
	public static long getScore(int rightnum, int count, int difficult, boolean tips, boolean ansPics) {
		long score = Math.round(rightnum * Float.valueOf((count / 10) * 3)
				* difficult);
		if (count == rightnum) {
			score = score * 2;
		}
		if (!tips) {
			score = Math.round(score * 1.5);
		}
		if (!ansPics) {
			score = Math.round(score * 1.5);
		}
		return score;
	}
	public static final int LEVEL_EASY = 1;
	public static final int LEVEL_MEDIUM =2;
	public static final int LEVEL_HARD = 3;
	

	/**
	 * Shown to the user as 1-based.
	 */
	public int getLevel() {
		return level+1;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public long getRelativeScore() {
		return relativeScore;
	}

	public void setRelativeScore(long relativeScore) {
		this.relativeScore = relativeScore;
	}
	public int getPercents() {
		return percents;
	}
	public void setPercents(int percents) {
		this.percents = percents;
	}

}

/*
 * Mutable holder for rank, score, level and an enabled flag, with no checks: any int, negatives
 * included, is stored as given. A new object reads 0, 0, 0 and false.
 */
package response.to.anti.islam.android.model;

public class Stats {

    private int rank;
    private int score;
    private int level;
    private boolean enabled;

    public int getRank() {
        return rank;
    }

    public int getLevel() {
        return level;
    }

    public int getScore() {
        return score;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}

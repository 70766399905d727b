package logging;

import java.util.ArrayList;
import java.util.List;

/**
 * Static logging facade. Every call goes through the forwarder to whichever trees are in the trees
 * array at that moment.
 */
public final class Log {

  private static final Tree[] EMPTY = new Tree[0];
  private static final List<Tree> treeList = new ArrayList<>();

  /**
   * Volatile, so each log call reads the latest array. It starts as the shared empty array, so
   * calls made before any tree is present log nothing.
   */
  static volatile Tree[] trees = EMPTY;

  /**
   * All static calls route through this single forwarder instead of reading trees themselves.
   */
  private static final Tree forest = new LogForwarder();

  /**
   * Log a verbose message with optional format args.
   */
  public static void v(final String message, final Object... args) {
    forest.verbose(message, args);
  }

  /**
   * Log a debug message with optional format args.
   */

  public static void d(final String message, final Object... args) {
    forest.debug(message, args);
  }

  /**
   * Log a info message with optional format args.
   */

  public static void i(final String message, final Object... args) {
    forest.info(message, args);
  }

  /**
   * Log a warning message with optional format args.
   */

  public static void w(final String message, final Object... args) {
    forest.warning(message, args);
  }

  public static void logStackTrace(final Throwable t) {
    forest.logThrowable(t);
  }

  public static abstract class Tree {

    final ThreadLocal<String> explicitTag = new ThreadLocal<>();

    /**
     * Log a verbose message with optional format args.
     */
    public abstract void verbose(final String message, final Object... args);

    /**
     * Logs a exception
     */
    public abstract void logThrowable(final Throwable t);

    /**
     * Log a debug message with optional format args.
     */

    public abstract void debug(final String message, final Object... args);

    /**
     * Log a info message with optional format args.
     */

    public abstract void info(final String message, final Object... args);

    /**
     * Log a warning message with optional format args.
     */

    public abstract void warning(final String message, final Object... args);

  }

}

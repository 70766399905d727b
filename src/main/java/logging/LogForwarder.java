/*
 * Fans every logging call out to each tree in Log.trees, calling the same level method with the
 * same message and arguments in array order. Each loop reads the current array once when it
 * starts; with the empty default array the calls do nothing.
 */
package logging;

final class LogForwarder extends Log.Tree {

  @Override
  public void verbose(final String message, final Object... args) {
    for (final Log.Tree tree : Log.trees) {
      tree.verbose(message, args);
    }
  }

  @Override
  public void debug(final String message, final Object... args) {
    for (final Log.Tree tree : Log.trees) {
      tree.debug(message, args);
    }
  }

  @Override
  public void info(final String message, final Object... args) {
    for (final Log.Tree tree : Log.trees) {
      tree.info(message, args);
    }
  }

  @Override
  public void warning(final String message, final Object... args) {
    for (final Log.Tree tree : Log.trees) {
      tree.warning(message, args);
    }
  }

  @Override
  public void logThrowable(final Throwable t) {
    for (final Log.Tree tree : Log.trees) {
      tree.logThrowable(t);
    }
  }
}

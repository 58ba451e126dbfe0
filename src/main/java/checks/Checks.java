/*
 * Argument check that throws IllegalArgumentException carrying the message when the condition is
 * false.
 */
package checks;

public final class Checks {
  private Checks() {}

  public static void checkArgument(String message, boolean expression) {
    if (!expression) {
      throw new IllegalArgumentException(message);
    }
  }
}

/*
 * Holds a fixed array of capacity slots and a mode; a negative capacity throws
 * NegativeArraySizeException.
 */
package app.plugin;

/** A pool with room for at most {@code capacity} instances. */
public class ObjectPool {
  public final Object[] pool;
  public final int mode;

  public ObjectPool(int capacity, int mode) {
    this.pool = new Object[capacity];
    this.mode = mode;
  }
}

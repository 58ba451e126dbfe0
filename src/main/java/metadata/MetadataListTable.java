/*
 * Switches the given buffer to little-endian, as FlatBuffers uses, and locates the root table from
 * the offset at the buffer's current position.
 */
package metadata;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/** The root table of emoji metadata; vtable offset 6 holds the vector of items. */
public final class MetadataListTable extends BufferTable {
  public MetadataListTable(ByteBuffer buffer) {
    this.buffer = buffer.order(ByteOrder.LITTLE_ENDIAN);
    this.position = buffer.getInt(buffer.position()) + buffer.position();
  }
}

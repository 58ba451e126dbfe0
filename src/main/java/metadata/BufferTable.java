/*
 * Locates fields through a FlatBuffers vtable, found at position minus the int stored there.
 */
package metadata;

import java.nio.ByteBuffer;

/** A FlatBuffers table: its buffer and the position of the table in it. */
public class BufferTable {
  public ByteBuffer buffer;
  public int position;

  /** The field's offset from position, read from the table's vtable; 0 when the field is absent. */
  public int offset(int vtableOffset) {
    int vtable = position - buffer.getInt(position);
    // The vtable's first short is its byte size, so slot 16 in an 8-byte vtable gives 0.
    return vtableOffset < buffer.getShort(vtable) ? buffer.getShort(vtable + vtableOffset) : 0;
  }
}

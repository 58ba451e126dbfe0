/*
 * Views one item of the metadata list held in state.store, sharing the list's buffer rather than
 * copying it. The constructor follows FlatBuffers offsets from the list's item vector to the item
 * table and, when field 16 is present, on to its codepoints vector. Its length and entries are
 * then read by index.
 */
package emoji;

import app.plugin.PluginState;

import metadata.BufferTable;

/** The item at an index of the metadata list in {@code state.store}. */
public final class GlyphMetadata {
  private final BufferTable item = new BufferTable();
  /** Where the item's codepoints vector lies; 0 when it is absent. */
  private final int codepoints;

  public GlyphMetadata(PluginState state, int index) {
    BufferTable list = (BufferTable) state.store;
    // Skips the vector's length int, then picks the index-th 4-byte slot; index 1 gives vector
    // start + 8, and that slot holds an offset relative to itself.
    int element = vector(list, 6) + 4 + index * 4;
    item.buffer = list.buffer;
    item.position = element + list.buffer.getInt(element);
    codepoints = item.offset(16) != 0 ? vector(item, 16) : 0;
  }

  public BufferTable item() {
    return item;
  }

  public int codepointsLength() {
    return codepoints != 0 ? item.buffer.getInt(codepoints) : 0;
  }

  public int codepointAt(int index) {
    return item.buffer.getInt(codepoints + 4 + index * 4);
  }

  /** Where the field's vector lies: its length, then its elements. */
  private static int vector(BufferTable table, int vtableOffset) {
    int field = table.position + table.offset(vtableOffset);
    return field + table.buffer.getInt(field);
  }
}

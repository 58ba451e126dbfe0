/*
 * Grows the trie along one item's codepoints and stores the metadata at the final node.
 */
package emoji;

import android.util.SparseArray;

/** A trie of codepoint sequences; a node keeps the metadata whose sequence ends there. */
public final class MetadataNode {
  public final SparseArray<MetadataNode> children;
  public GlyphMetadata metadata;

  public MetadataNode(int capacity) {
    children = new SparseArray<>(capacity);
  }

  public void put(GlyphMetadata metadata, int start, int end) {
    MetadataNode node = this;
    // The range is inclusive: range 0..1 over two codepoints lands two levels down, and the
    // metadata of an existing sequence is replaced.
    for (int i = start; i <= end; i++) {
      int codepoint = metadata.codepointAt(i);
      MetadataNode child = node.children.get(codepoint);
      if (child == null) {
        child = new MetadataNode(1);
        node.children.put(codepoint, child);
      }
      node = child;
    }
    node.metadata = metadata;
  }
}

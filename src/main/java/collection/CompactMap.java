/*
 * A SimpleMap, and so a HashMap, with no members of its own.
 */
package collection;

public class CompactMap<K, V> extends SimpleMap<K, V> {}

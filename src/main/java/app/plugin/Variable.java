/*
 * An empty class; instances carry no state and differ only by identity.
 */
package app.plugin;

public class Variable {}

/*
 * Ties an EquationRow to a PluginState; both references are fixed at construction.
 */
package app.plugin;

public class VariableValues {
  public final EquationRow row;
  public final PluginState state;

  public VariableValues(EquationRow row, PluginState state) {
    this.row = row;
    this.state = state;
  }
}

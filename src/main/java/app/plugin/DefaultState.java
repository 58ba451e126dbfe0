/*
 * Default equation row: no variable, zero constant, no pending updates, values bound to the given
 * state.
 */
package app.plugin;

import java.util.ArrayList;

public final class DefaultState extends EquationRow {
  public DefaultState(PluginState state) {
    variable = null;
    constant = 0.0F;
    pendingUpdates = new ArrayList<>();
    simpleDefinition = false;
    values = new VariableValues(this, state);
  }
}

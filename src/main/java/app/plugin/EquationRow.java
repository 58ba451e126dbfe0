/*
 * Plain mutable fields for one solver row; nothing here sets or checks them.
 */
package app.plugin;

import java.util.ArrayList;

/** A row of the solver's equations. */
public class EquationRow {
  public Variable variable;
  public float constant;
  public ArrayList<Variable> pendingUpdates;
  public boolean simpleDefinition;
  public VariableValues values;
}

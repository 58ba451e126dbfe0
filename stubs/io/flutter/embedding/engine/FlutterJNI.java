package io.flutter.embedding.engine;

import io.flutter.view.AccessibilityBridge;

/** Stand-in for the Flutter engine's bridge, which can't be had here: keeps the last action dispatched. */
public class FlutterJNI {
  public int nodeId;
  public AccessibilityBridge.Action action;
  public Object args;

  public void dispatchSemanticsAction(int nodeId, AccessibilityBridge.Action action) {
    dispatchSemanticsAction(nodeId, action, null);
  }

  /**
   * Only records; Flutter's version forwards to the native engine.
   */
  public void dispatchSemanticsAction(int nodeId, AccessibilityBridge.Action action, Object args) {
    this.nodeId = nodeId;
    this.action = action;
    this.args = args;
  }
}

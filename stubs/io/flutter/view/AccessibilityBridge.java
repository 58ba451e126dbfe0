package io.flutter.view;

/** Stand-in for the Flutter engine's accessibility bridge: only its Action enum. */
public class AccessibilityBridge {
  /**
   * Only two of Flutter's actions, without their int values.
   */
  public enum Action { TAP, SET_TEXT }
}

/*
 * Plain fields a notification is built from; icon's Binding carries a resource name and type.
 */
package notification;

import bridge.Binding;

/** What a notification shows; a null color keeps the default. */
public final class NotificationMessage {
  public Binding icon;
  public String title;
  public String body;
  public boolean ongoing;
  public Integer color;
}

/*
 * Sends bytes on a named channel with a reply callback and registers per-channel Binding handlers,
 * optionally with a TaskQueue token.
 */
package channel;

import bridge.Binding;

import java.nio.ByteBuffer;

import tasks.TaskQueue;

/** The host's binary messenger. */
public interface Messenger {
  void send(String channel, ByteBuffer message, Reply callback);

  void setMessageHandler(String channel, Binding handler);

  void setMessageHandler(String channel, Binding handler, TaskQueue taskQueue);
}

/*
 * Bridges host messages to a handler, decoding with the cached Codec and encoding the handler's
 * answer before it goes back.
 */
package bridge;

import app.plugin.PluginState;

import channel.Codec;
import channel.MessageHandler;
import channel.Reply;

import java.nio.ByteBuffer;

/**
 * Two untyped fields whose meaning depends on use: a resource's name and type, or a channel's
 * PluginState and its MessageHandler.
 */
public final class Binding {
  public Object name;
  public Object type;

  public Binding(Object name, Object type) {
    this.name = name;
    this.type = type;
  }

  public void onMessage(ByteBuffer message, Reply reply) {
    // name must be a PluginState whose cache is a Codec, and type a MessageHandler, or a cast
    // throws.
    Codec codec = (Codec) ((PluginState) name).cache;
    ((MessageHandler) type).onMessage(codec.decode(message), answer -> reply.reply(codec.encode(answer)));
  }
}

/*
 * Undoes the encoding that Binding.onMessage applies to an answer.
 */
package channel;

import app.plugin.PluginState;

import java.nio.ByteBuffer;

/** Decodes an encoded reply with the channel's codec and hands it on. */
public final class ReplyForwarder implements Reply {
  private final PluginState state;
  private final Reply reply;

  public ReplyForwarder(PluginState state, Reply reply) {
    this.state = state;
    this.reply = reply;
  }

  @Override
  public void reply(Object encoded) {
    // The answer must be a ByteBuffer and state.cache a Codec, else a cast throws.
    reply.reply(((Codec) state.cache).decode((ByteBuffer) encoded));
  }
}

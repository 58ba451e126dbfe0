/*
 * Runs each message's obj as a Runnable under state.store's monitor; returning true stops the
 * Handler handling it further.
 */
package handlers;

import android.os.Handler;
import android.os.Message;

import app.plugin.PluginState;

public final class MainThreadCallback implements Handler.Callback {
  private final PluginState state;

  public MainThreadCallback(PluginState state) {
    this.state = state;
  }

  @Override
  public boolean handleMessage(Message msg) {
    synchronized (state.store) {
      ((Runnable) msg.obj).run();
    }
    return true;
  }
}

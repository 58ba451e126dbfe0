/*
 * Robolectric tests for PluginState, whose constructors pick a mode that decides what target,
 * cache and store hold. Each test builds one mode and checks its contents or behaviour.
 * Collaborators are fakes built in place: an in-memory Messenger, a UTF-8 Codec and the recording
 * FlutterJNI stub.
 */
package app.plugin;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;
import androidx.core.app.NotificationCompat;
import bridge.Binding;
import channel.*;
import collection.*;
import emoji.MetadataNode;
import io.flutter.embedding.engine.FlutterJNI;
import io.flutter.view.AccessibilityBridge.Action;
import java.nio.*;
import java.util.*;
import metadata.MetadataListTable;
import notification.NotificationMessage;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import tasks.TaskQueue;

@RunWith(RobolectricTestRunner.class)
public class PluginStateTest {
  @Test
  public void visitOrdersDependenciesFirstAndRejectsCycles() {
    PluginState state = new PluginState(1);
    SimpleMap graph = (SimpleMap) state.target;
    graph.put("a", new ArrayList<>(List.of("b", "c")));
    graph.put("b", new ArrayList<>(List.of("c")));
    ArrayList result = new ArrayList();
    // a needs b and c, and b needs c. The expected order lists c once, before b, before a, so
    // visit emits a node after its dependencies and skips nodes already done.
    state.visit("a", result, new HashSet());
    assertEquals(List.of("c", "b", "a"), result);
    // c→a closes the cycle a→b→c→a, which visit is expected to reject with a RuntimeException.
    graph.put("c", new ArrayList<>(List.of("a")));
    assertThrows(RuntimeException.class, () -> state.visit("a", new ArrayList(), new HashSet()));
  }

  @Test
  public void snapshotCopiesListeners() {
    PluginState state = new PluginState(5);
    assertTrue(state.snapshot().isEmpty());
    ((ArrayList) state.store).add("x");
    // Taken while store holds only x; y is added afterwards and must not appear, so snapshot has
    // to copy.
    List copy = state.snapshot();
    ((ArrayList) state.store).add("y");
    assertEquals(List.of("x"), copy);
  }

  @Test
  public void transitionMapsAndSolverRow() {
    PluginState maps = new PluginState(6);
    assertTrue(maps.target instanceof SparseArray && maps.cache instanceof LongKeyArray);
    PluginState state = new PluginState(3);
    // The row's values are expected to point back to this same row and to the given state.
    DefaultState row = new DefaultState(state);
    assertSame(row, row.values.row);
    assertSame(state, row.values.state);
  }

  @Test
  public void mainThreadHandlerRunsUnderLock() {
    PluginState state = new PluginState(8);
    boolean[] held = {false};
    // Records whether the task runs while holding store's monitor.
    Runnable task = () -> held[0] = Thread.holdsLock(state.store);
    ((Handler) state.target).obtainMessage(0, task).sendToTarget();
    // Runs the queued main-looper message now; without this the task never runs and held stays
    // false.
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue(held[0]);
  }

  @Test
  public void readsEmojiMetadata() {
    // Root at 12, item vtable at 20, list at 40, items at 52 and 64, their codepoints at 76 and 84.
    int[] words = {12, 8 | 8 << 16, 4 << 16, 8, 24, 18 | 12 << 16, 4, 0, 0, 8, 2, 8, 16,
        32, 0x1F600, 16, 44, 0x1F44B, 12, 1, 0x1F600, 2, 0x1F44B, 0x1F3FB};
    // Little-endian, as MetadataListTable sets; the int view keeps that order and puts word i at
    // byte 4i, matching the layout comment.
    ByteBuffer buffer = ByteBuffer.allocate(96).order(ByteOrder.LITTLE_ENDIAN);
    buffer.asIntBuffer().put(words);
    PluginState state = new PluginState(null, new MetadataListTable(buffer));
    assertEquals("\uD83D\uDE00\uD83D\uDC4B", new String((char[]) state.target));
    MetadataNode root = (MetadataNode) state.cache;
    // The one-codepoint item hangs directly under the root and the two-codepoint item two levels
    // down, as MetadataNode.put builds them.
    assertEquals(1, root.children.get(0x1F600).metadata.codepointsLength());
    assertEquals(2, root.children.get(0x1F44B).children.get(0x1F3FB).metadata.codepointsLength());
    // Byte 76 starts the first item's codepoints vector, so this makes its length 0, which
    // construction must reject.
    buffer.putInt(76, 0);
    assertEquals("invalid metadata codepoint length", assertThrows(IllegalArgumentException.class,
        () -> new PluginState(null, new MetadataListTable(buffer))).getMessage());
  }

  @Test
  public void channelSendsAndHandles() {
    Map<String, Object> host = new HashMap<>();
    // send calls the registered Binding directly, so the whole round trip finishes before send
    // returns.
    Messenger messenger = new Messenger() {
      public void send(String channel, ByteBuffer message, Reply reply) {
        ((Binding) host.get(channel)).onMessage(message, reply);
      }

      public void setMessageHandler(String channel, Binding handler) {
        setMessageHandler(channel, handler, null);
      }

      public void setMessageHandler(String channel, Binding handler, TaskQueue queue) {
        host.put(channel, handler);
        host.put("queue", queue);
      }
    };
    Codec codec = new Codec() {
      public ByteBuffer encode(Object message) {
        return UTF_8.encode((String) message);
      }

      public Object decode(ByteBuffer message) {
        return UTF_8.decode(message).toString();
      }
    };
    TaskQueue queue = new TaskQueue() {};
    PluginState state = new PluginState(messenger, "echo", codec, queue);
    state.setMessageHandler((message, reply) -> reply.reply(message + "!"));
    // The queue given to the constructor must reach the three-argument setMessageHandler.
    assertSame(queue, host.get("queue"));
    Object[] answer = {null};
    // Expected path: hi is encoded, decoded in Binding.onMessage and answered as hi!, then encoded
    // and decoded again before it reaches this callback.
    state.sendMessage("hi", reply -> answer[0] = reply);
    assertEquals("hi!", answer[0]);
    state.setMessageHandler(null);
    assertNull(host.get("echo"));
  }

  @Test
  public void semanticsActionsReachEngine() {
    PluginState state = new PluginState();
    FlutterJNI engine = new FlutterJNI();
    state.target = engine;
    // The stub records the call, so the engine fields show what each dispatch method passed
    // through.
    state.dispatchSemanticsAction2(7, Action.TAP);
    assertEquals(7, engine.nodeId);
    state.dispatchSemanticsActionWithData(8, Action.SET_TEXT, "text");
    assertEquals(Action.SET_TEXT, engine.action);
    assertEquals("text", engine.args);
  }

  @Test
  public void showNotificationPostsOnlyWhenAsked() {
    Context context = RuntimeEnvironment.getApplication();
    PluginState state = new PluginState();
    state.store = context;
    // Used as the notification id: the posted notification is later read back as id 3.
    state.target = 3;
    state.builder = new NotificationCompat.Builder(context, "channel");
    NotificationMessage msg = new NotificationMessage();
    // No drawable has this name; the small icon is expected to fall back to the launcher mipmap.
    msg.icon = new Binding("unknown", "drawable");
    msg.title = "Title";
    msg.ongoing = true;
    msg.color = 0xFF00FF00;
    NotificationManager manager = context.getSystemService(NotificationManager.class);
    // With false nothing may be posted, so the manager must still be empty.
    state.showNotification(msg, false);
    assertEquals(0, shadowOf(manager).size());
    state.showNotification(msg, true);
    android.app.Notification posted = shadowOf(manager).getNotification(3);
    assertEquals("Title", shadowOf(posted).getContentTitle());
    assertTrue(shadowOf(posted).isOngoing());
    assertEquals(0xFF00FF00, posted.color);
    int launcher = context.getResources().getIdentifier("ic_launcher", "mipmap", "app.plugin");
    assertEquals(launcher, posted.getSmallIcon().getResId());
  }
}

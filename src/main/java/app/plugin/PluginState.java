/*
 * A multipurpose holder whose four untyped fields take different roles depending on which
 * constructor filled them, so each method works only on an instance built for its role. The int
 * constructor picks collections, pools or a main-thread handler by kind. The four-argument one
 * wires a messenger, channel name, codec and task queue for sendMessage and setMessageHandler. The
 * typeface one builds a glyph char table and lookup tree from a metadata list. visit sorts a
 * dependency graph held in target, snapshot copies a list in store, the dispatch methods forward
 * to a FlutterJNI in target, and showNotification fills and optionally posts a notification from a
 * context in store and a builder in builder.
 */
package app.plugin;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import bridge.Binding;

import channel.Codec;
import channel.MessageHandler;
import channel.Messenger;
import channel.Reply;
import channel.ReplyForwarder;

import checks.Checks;

import collection.CompactMap;
import collection.LongKeyArray;
import collection.SimpleMap;

import emoji.GlyphMetadata;
import emoji.MetadataNode;

import handlers.MainThreadCallback;

import io.flutter.embedding.engine.FlutterJNI;
import io.flutter.view.AccessibilityBridge;

import java.io.Serializable;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import metadata.BufferTable;
import metadata.MetadataListTable;

import notification.NotificationMessage;

import tasks.TaskQueue;

public final class PluginState {
  public static PluginState instance;
  /**
   * The runtime types of these four fields are fixed by the constructor used; every method casts
   * them and throws ClassCastException on an instance built for another role.
   */
  public Object store;
  public Object target;
  public Object cache;
  public Object builder;

  /**
   * Kind 1 puts a graph map in target for visit; kind 5 puts an ArrayList in store for snapshot;
   * kind 8 holds a Handler on the main looper whose callback receives this instance; builder stays
   * null for kinds 5 and 8.
   */
  public PluginState(int kind) {
    switch (kind) {
      case 1:
        this.store = new ObjectPool(10, 1);
        this.target = new SimpleMap();
        this.cache = new ArrayList();
        this.builder = new HashSet();
        return;
      case 5:
        store = new ArrayList();
          target = new HashMap();
          cache = new HashMap();
        return;
      case 6:
          store = new CompactMap();
          target = new SparseArray();
          cache = new LongKeyArray();
          builder = new CompactMap();
        return;
      case 8:
          store = new Object();
          target = new Handler(
                Looper.getMainLooper(), new MainThreadCallback(this));
        return;
      // Any kind other than 1, 5, 6 or 8 gets three pools of 256 and a 32-slot Variable array.
      default:
           store = new ObjectPool(256, 0);
        target = new ObjectPool(256, 0);
        cache = new ObjectPool(256, 0);
        builder = new Variable[32];
        return;
    }
  }

  /**
   * For channel messaging: store must be a Messenger, target the channel name, cache a Codec, and
   * builder a TaskQueue or null.
   */
  public PluginState(
      Object store,
      String target,
      Object cache,
      Object builder) {
    this.store = store;
    this.target = target;
    this.cache = cache;
    this.builder = builder;
  }

  public PluginState(Typeface typeface, MetadataListTable metadataList) {
    this.builder = typeface;
    this.store = metadataList;
    this.cache = new MetadataNode(1024);
    // Length of the metadata vector: follow the field offset to the vector, then read its length.
    BufferTable listTable = (MetadataListTable) this.store;
    // Field slot 6 of the table; offset 0 means the field is absent, giving length zero, an empty
    // char array and no glyph loop.
    int listOffset = listTable.offset(6);
    int listLength;
    if (listOffset != 0) {
      int fieldPosition = listOffset + listTable.position;
      // The stored int is a relative offset, so it is added to its own position to reach the
      // vector, whose first int is its element count.
      int vectorPosition = ((ByteBuffer) listTable.buffer).getInt(fieldPosition) + fieldPosition;
      listLength = ((ByteBuffer) listTable.buffer).getInt(vectorPosition);
    } else {
      listLength = 0;
    }
    // Two chars per entry so each codepoint fits even as a surrogate pair; entry 3 uses slots 6
    // and 7.
    this.target = new char[listLength * 2];
    // The same count is read again to drive the loop, so the loop stays within the array sized
    // above.
    BufferTable countTable = (MetadataListTable) this.store;
    int countOffset = countTable.offset(6);
    int count;
    if (countOffset != 0) {
      int fieldPosition = countOffset + countTable.position;
      int vectorPosition = ((ByteBuffer) countTable.buffer).getInt(fieldPosition) + fieldPosition;
      count = ((ByteBuffer) countTable.buffer).getInt(vectorPosition);
    } else {
      count = 0;
    }
    for (int index = 0; index < count; index++) {
      GlyphMetadata metadata = new GlyphMetadata(this, index);
      BufferTable item = metadata.item();
      int codepointOffset = item.offset(4);
      // A missing codepoint field writes codepoint 0; supplementary codepoints fill both slots of
      // the entry, others only the first.
      Character.toChars(codepointOffset != 0 ? ((ByteBuffer) item.buffer).getInt(codepointOffset + item.position) : 0, (char[]) this.target, index * 2);
      // Checked before insertion because the put below uses length minus one as its end index,
      // which would be -1 for an empty sequence.
      Checks.checkArgument("invalid metadata codepoint length", metadata.codepointsLength() > 0);
      ((MetadataNode) this.cache).put(metadata, 0, metadata.codepointsLength() - 1);
    }
  }

  /**
   * Depth-first topological sort: sorted receives nodes after all their dependencies, and path
   * holds the current path. Meeting a node that is already on the path means a cycle.
   */
  public final void visit(Object node, ArrayList sorted, HashSet path) {
    // Already-emitted nodes are skipped, so shared dependencies appear once: for A needing B and
    // C, both needing D, sorted becomes D, B, C, A.
    if (sorted.contains(node)) {
      return;
    }
    if (path.contains(node)) {
      throw new RuntimeException("This graph contains cyclic dependencies");
    }
    path.add(node);
    // Needs the kind 1 constructor, which puts the SimpleMap from node to dependency list in
    // target; a node with no entry is a leaf.
    SimpleMap graph = (SimpleMap) target;
    ArrayList dependencies = (ArrayList) graph.get(node);
    if (dependencies != null) {
      int size = dependencies.size();
      for (int i = 0; i < size; i++) {
        visit(dependencies.get(i), sorted, path);
      }
    }
    // Leaving the path here keeps it equal to the current recursion chain before the node is
    // emitted after its dependencies.
    path.remove(node);
    sorted.add(node);
  }

  /**
   * Forwards to the FlutterJNI held in target.
   */
  public final void dispatchSemanticsAction2(int nodeId, AccessibilityBridge.Action action) {
    ((FlutterJNI) target).dispatchSemanticsAction(nodeId, action);
  }

  public final void dispatchSemanticsActionWithData(int nodeId, AccessibilityBridge.Action action, Serializable serializable) {
    ((FlutterJNI) target).dispatchSemanticsAction(nodeId, action, serializable);
  }

  public final List snapshot() {
    // Emptiness is checked without the lock, and an empty store yields the immutable shared empty
    // list; otherwise the copy is taken while holding store's monitor and is the caller's own.
    if (((ArrayList) store).isEmpty()) {
      return Collections.emptyList();
    }
    synchronized (store) {
      return new ArrayList((ArrayList) store);
    }
  }


  /**
   * The message is encoded by the codec in cache before sending on the channel named by target;
   * with a null reply nothing is forwarded back.
   */
  public final void sendMessage(Object message, Reply reply) {
    ((Messenger) store).send(
      (String) target,
      ((Codec) cache).encode(message),
      reply == null ? null : new ReplyForwarder(this, reply));
  }


  public final void setMessageHandler(MessageHandler handler) {
    // With a task queue in builder the handler is registered on it, otherwise through the plain
    // overload; a null handler is passed as null rather than wrapped in a Binding.
    TaskQueue taskQueue = (TaskQueue) builder;

    if (taskQueue != null) {
      ((Messenger) store).setMessageHandler(
        (String) target,
        handler != null ? new Binding(this, handler) : null, taskQueue);
    } else {
      ((Messenger) store).setMessageHandler(
        (String) target,
        handler != null ? new Binding(this, handler) : null);
    }
  }

    public final void showNotification(NotificationMessage msg, boolean post) {
        String icon_name = (String) msg.icon.name;
        String icon_type = (String) msg.icon.type;
        // getIdentifier returns 0 when no resource matches the name and type, which triggers the
        // launcher icon fallback below.
        int icon = ((Context) store).getResources().getIdentifier(icon_name,
                icon_type, ((Context) store).getPackageName());

        if (icon == 0) {
            icon = ((Context) store).getResources().getIdentifier(
                    "ic_launcher", "mipmap", ((Context) store).getPackageName());
        }

        // builder must already hold a NotificationCompat.Builder; its settings accumulate across
        // calls, so a color set once remains when a later message has none.
        NotificationCompat.Builder builder = (NotificationCompat.Builder) (this.builder);
        builder.setContentTitle(msg.title);
        builder.setSmallIcon(icon);

        builder.setContentText(msg.body);

        PendingIntent pendingIntent = null;

        // The app's own launch intent becomes the tap action; if the package has none, the content
        // intent is set to null.
        Intent notifyIntent = ((Context) store).getPackageManager()
                .getLaunchIntentForPackage(((Context) store).getPackageName());
        if (notifyIntent != null) {
            notifyIntent.setPackage(null);
            notifyIntent.setFlags(
                    Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            // Request code 0 with FLAG_UPDATE_CURRENT makes repeated calls refresh one matching
            // pending intent instead of creating new ones.
            pendingIntent = PendingIntent.getActivity(
                    (Context) store, 0, notifyIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        }
        builder.setContentIntent(pendingIntent);

        builder.setOngoing(msg.ongoing);

        this.builder = builder;

        if (msg.color != null) {
            builder.setColor(msg.color);
            this.builder = builder;
        }

        // Only when post is true is the notification posted, under the Integer id held in
        // target.
        if (post) {
            Context context = (Context) store;
            // target must be an Integer here, so posting needs an instance whose target was set to
            // the notification id.
            int id = (Integer) target;
            Notification notification = ((NotificationCompat.Builder) this.builder).build();
            NotificationManagerCompat.from(context).notify(id, notification);
        }
    }

  /**
   * Leaves all four fields null for the caller to assign.
   */
  public PluginState() {}
}

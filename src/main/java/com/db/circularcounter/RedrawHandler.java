/*
 * A Handler bound to the looper of the thread that creates it; each message it receives only
 * invalidates the counter, which schedules a redraw on that thread.
 */
package com.db.circularcounter;

import android.os.Handler;
import android.os.Message;

/**
 * Redraws the counter on the thread that attached it whenever setProgress sends a message.
 */
final class RedrawHandler extends Handler {
  final CircularCounter counter;

  RedrawHandler(CircularCounter counter) {
    this.counter = counter;
  }

  @Override
  public final void handleMessage(Message msg) {
    // The message's contents are never read.
    counter.invalidate();
  }
}

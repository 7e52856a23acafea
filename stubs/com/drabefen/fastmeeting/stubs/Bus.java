// Stand-in for the native meeting library (test only): the callback handles of the state objects
// and the delivery of callbacks, in order, on the main looper, never inside the native call.
package com.drabefen.fastmeeting.stubs;

import android.os.Handler;
import android.os.Looper;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Bus {
  private Bus() {}

  public interface Call<T> { void run(T notify); }

  private static final Map<Integer, Object> live = new LinkedHashMap<>();
  private static int next = 1;

  public static synchronized void reset() { live.clear(); }

  /** SetUICallBack: a new non-zero handle for this notify object. */
  public static synchronized int register(Object notify) {
    int h = next++;
    live.put(h, notify);
    return h;
  }

  /** Destory: may come twice and from any thread. */
  public static synchronized void destroy(int handle) { live.remove(handle); }

  private static synchronized Object get(int handle) { return live.get(handle); }

  /** Posts a plain callback (for notify objects that have no handle). */
  public static void run(Runnable r) { new Handler(Looper.getMainLooper()).post(r); }

  /** Posts a callback to one handle; dropped if the handle is destroyed before delivery. */
  @SuppressWarnings("unchecked")
  public static <T> void post(final int handle, final Call<T> call) {
    new Handler(Looper.getMainLooper()).post(() -> {
      Object n = get(handle);
      if (n != null) call.run((T) n);
    });
  }

  /** Posts a callback to every live handle whose notify implements type (the meeting screen). */
  @SuppressWarnings("unchecked")
  public static <T> void postAll(final Class<T> type, final Call<T> call) {
    new Handler(Looper.getMainLooper()).post(() -> {
      List<Object> targets = new ArrayList<>();
      synchronized (Bus.class) {
        for (Object n : live.values()) if (type.isInstance(n)) targets.add(n);
      }
      for (Object n : targets) call.run((T) n);
    });
  }
}

// Stand-in for the native meeting library (test only): MeetingCore without its native libraries.
package com.drabefen.fastmeeting.stubs;

import com.drabefen.fastmeeting.nativeClass.MeetingCore;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

@Implements(MeetingCore.class)
public class ShadowMeetingCore {
  /** Replaces the static block (System.loadLibrary calls) and the field initializer it held. */
  @Implementation
  protected static void __staticInitializer__() {
    MeetingCore.instance = new MeetingCore();
  }

  @Implementation protected static void initJNI() {}

  @Implementation protected static void releaseJNIObject(Object o) {}

  @Resetter
  public static void reset() { MeetingControl.reset(); }
}

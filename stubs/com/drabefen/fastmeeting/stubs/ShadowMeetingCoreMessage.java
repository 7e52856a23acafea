// Stand-in for the native meeting library (test only): the message bridge has nothing to do.
package com.drabefen.fastmeeting.stubs;

import com.drabefen.fastmeeting.nativeClass.MeetingCoreMessage;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(MeetingCoreMessage.class)
public class ShadowMeetingCoreMessage {
  @Implementation protected void init() {}

  @Implementation protected void recvMessageFromMainThread(int handler, int msg) {}
}

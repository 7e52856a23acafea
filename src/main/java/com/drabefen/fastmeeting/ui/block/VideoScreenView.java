/*
 * Lays out up to nine video screens inside the meeting activity and keeps the screen slots, the
 * on-screen layout and each slot's video playback in step. The screens array is the shared state:
 * its order decides where each screen is drawn, and the static ScreenInfo fields (DisplayMode,
 * row, col, vWidth, vHeight) decide how many leading slots are visible. Most operations follow one
 * order: close or record the video state of the affected slots, reorder the array, rebuild the
 * layout with changescreen, then reopen, pause or restart video by slot position. Searches for
 * users and empty slots are bounded by the broadcast video count set through setVideoBrdCount.
 */
package com.drabefen.fastmeeting.ui.block;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;

import com.drabefen.fastmeeting.R;
import com.drabefen.fastmeeting.function.ScreenInfo;
import com.drabefen.fastmeeting.nativeAdaptor.RoomUserInfo;
import com.drabefen.fastmeeting.nativeAdaptor.VideoChannel;
import com.drabefen.fastmeeting.ui.MainMeetingActivity;
import com.drabefen.fastmeeting.util.LogUtil;
import com.drabefen.fastmeeting.util.RoomUserInfoListManager;

public class VideoScreenView {

    public BaseScreen[] screens = new BaseScreen[9];// 最多九个屏幕
    public TableLayout mainTableLayout;// 多个屏幕布局
    private RelativeLayout mainRLayout;// 放置屏幕容器：TableLayout和全屏视频窗口
    private Activity activity;
    /**
     * Touch handler attached to the outer RelativeLayout; its isbig flag is cleared by resetIsBig
     * when more than one screen is shown.
     */
    public VideoTouch videoTouch;
    private WindowManager windowManager;
    /**
     * Broadcast video count; searches cover at most this many plus one slots, capped at the array
     * length, so a count of 3 limits them to slots 0..3.
     */
    private long dwVideoBrdCount;
    private final String TAG = "VideoScreenView";

    public VideoScreenView(Activity activity) {
        this.activity = activity;
        mainRLayout = (RelativeLayout) activity.findViewById(R.id.mainRLayout);
        mainTableLayout = (TableLayout) activity.findViewById(R.id.gridView_main);
        // Screens must exist before any layout call, because changescreen and removeChildViews
        // dereference every slot without null checks.
        initScreens();
        initWindowsManager();
        // VideoTouch receives the application context and the WindowManager fetched just above, so
        // initWindowsManager has to run first.
        videoTouch = new VideoTouch(activity.getApplicationContext(), windowManager);
        mainRLayout.setOnTouchListener(videoTouch);
    }

    public void initWindowsManager() {
        // Only the fetched WindowManager leaves this method, through the field read by the
        // VideoTouch constructor.
        windowManager = (WindowManager) activity.getSystemService(activity.WINDOW_SERVICE);
        WindowManager.LayoutParams windowManagerParams = new WindowManager.LayoutParams();
        windowManagerParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        windowManagerParams.format = PixelFormat.RGBA_8888;
        windowManagerParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        windowManagerParams.flags = windowManagerParams.flags | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
        windowManagerParams.width = 2;
        windowManagerParams.height = 2;
    }

    public void setVideoBrdCount(long dwVideoBrdCount) {
        this.dwVideoBrdCount = dwVideoBrdCount;
    }

    /**
     * 初始化各屏幕
     */
    public void initScreens() {
        // Slot 0 starts as the single LocalScreen and slots 1..8 as RemoteScreen; later swaps can
        // move the local screen to any slot, so other code finds it by type or user ID instead of
        // assuming slot 0.
        for (int i = 0; i < screens.length; i++) {
            if (i == 0) {
                screens[i] = new LocalScreen(activity);
            } else {
                screens[i] = new RemoteScreen(activity);
            }
        }
    }

    public void setVisable(int visibility) {
        LogUtil.i(TAG, "visibility=" + visibility);
        // Both containers change together, so the grid and any full-screen view are hidden or
        // shown as one.
        mainTableLayout.setVisibility(visibility);
        mainRLayout.setVisibility(visibility);
    }

    /**
     * 返回视频窗口的显示状态
     *
     * @return
     */
    public boolean isVisible() {
        // A visible TableLayout with no rows, as in single-screen mode or after removeChildViews,
        // counts as not visible.
        return mainTableLayout.getVisibility() == View.VISIBLE && mainTableLayout.getChildCount() != 0;
    }

    /**
     * 删除所有子视图
     */
    public void removeChildViews() {
        int childCount = mainTableLayout.getChildCount();
        if (childCount > 0) {
            mainTableLayout.removeAllViews();
        }
        // Each frame is also detached from any parent other than the table, such as the vertical
        // LinearLayout of the six-screen layout or the RelativeLayout in full-screen mode, because
        // a view that still has a parent cannot be added to a new row.
        for (int i = 0; i < screens.length; i++) {
            ViewGroup viewGroup= (ViewGroup)screens[i].frameLayout.getParent();
            if (viewGroup != null) {
                viewGroup.removeView(screens[i].frameLayout);
            }
        }
    }

    /**
     * 多屏幕显示
     *
     * @param numScreen 屏幕数目 除1和6为平均分配外，其余的为正方形排列
     */
    public void createMainScreen(int numScreen) {
        changescreen(numScreen);
        // Runs after the layout is rebuilt so that remote slots below the new DisplayMode play and
        // the rest are paused.
        pauseorStartVideo();
    }

    public void changescreen(int numScreen) {
        TableRow trow;
        TableRow.LayoutParams trlayoutParamsNormal;
        TableRow.LayoutParams trlayoutParamsSix;
        ViewGroup.LayoutParams trlayoutColParams;
        trlayoutColParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenInfo.vHeight);
        // Single-screen mode skips the table and puts slot 0 over the whole RelativeLayout, the
        // same way fullScreen does for any slot.
        if (numScreen == 1) {
            ScreenInfo.DisplayMode = numScreen;
            // DisplayMode is already 1 here, so only slot 0 can be opened, and every remote slot
            // from 1 upward that holds a user is paused.
            pauseorStartVideo();
            RelativeLayout.LayoutParams trlayoutParamsFull = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

            ViewGroup viewContainer;
            if ((viewContainer = (ViewGroup) screens[0].frameLayout.getParent()) != null) {
                viewContainer.removeView(screens[0].frameLayout);
            }
            screens[0].surfaceView.setLayoutParams(new FrameLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            mainRLayout.addView(screens[0].frameLayout, trlayoutParamsFull);
            // Putting the media overlay on top makes this surface draw above the other video
            // surfaces in the window, while grid cells set it to false.
            screens[0].surfaceView.setZOrderMediaOverlay(true);
            mainRLayout.setClickable(false);
        } else {
            initColAndRow(numScreen);// 初始化row和col
            removeChildViews();
            // DisplayMode was just set by initColAndRow, so this branch chooses between a square
            // grid and the six-screen layout.
            if (ScreenInfo.DisplayMode != 6) {
                for (int i = 0; i < ScreenInfo.row; ++i) {
                    trow = new TableRow(activity);
                    for (int j = 0; j < ScreenInfo.col; ++j) {
                        // Because row equals col outside the six-screen case, i*row+j is row-major
                        // order: in a 3x3 grid, i=1 and j=2 give slot 5.
                        screens[i * ScreenInfo.row + j]
                                .setLayoutParams(new FrameLayout.LayoutParams(ScreenInfo.vWidth,
                                        ScreenInfo.vHeight));
                        screens[i * ScreenInfo.row + j].surfaceView.setZOrderMediaOverlay(false);
                        trow.addView(screens[i * ScreenInfo.row + j].frameLayout, ScreenInfo.vWidth, ScreenInfo.vHeight);
                    }
                    mainTableLayout.addView(trow, trlayoutColParams);
                }
            } else {
                LinearLayout childLayout;
                trlayoutParamsNormal = new TableRow.LayoutParams(ScreenInfo.vWidth, ScreenInfo.vHeight);
                // With col and row set to 3 for six screens, the large cell covers two by two
                // small cells; for example a width of 900 gives 300-pixel cells and a 600-pixel
                // large cell.
                trlayoutParamsSix = new TableRow.LayoutParams(ScreenInfo.vWidth * 2, ScreenInfo.vHeight * 2);
                TableRow row1 = new TableRow(activity);
                TableRow row2 = new TableRow(activity);
                // The vertical layout stacks slots 1 and 2 to the right of the large slot 0 so
                // they match its double height.
                childLayout = new LinearLayout(activity);
                childLayout.setOrientation(LinearLayout.VERTICAL);
                for (int i = 0; i < ScreenInfo.DisplayMode; i++) {
                    BaseScreen screen = screens[i];
                    if (i == 0) {
                        screens[i]
                                .setLayoutParams(new FrameLayout.LayoutParams(ScreenInfo.vWidth * 2,
                                        ScreenInfo.vHeight * 2));
                        screens[i].surfaceView.setZOrderMediaOverlay(false);
                        screen.frameLayout.setLayoutParams(trlayoutParamsSix);
                        TableRow.LayoutParams tlp = (TableRow.LayoutParams) screen.frameLayout.getLayoutParams();
                        // The span lets the large cell cover two table columns, which keeps the
                        // columns of the second row (slots 3, 4 and 5) aligned below it.
                        tlp.span = 2;
                        screen.frameLayout.setLayoutParams(tlp);
                        row1.addView(screen.frameLayout, trlayoutParamsSix);
                    } else {
                        screens[i].setLayoutParams(new FrameLayout.LayoutParams(ScreenInfo.vWidth,
                                ScreenInfo.vHeight));
                        screens[i].surfaceView.setZOrderMediaOverlay(false);
                        if (i == 1 || i == 2) {
                            childLayout.addView(screen.frameLayout, ScreenInfo.vWidth, ScreenInfo.vHeight);
                            if (i == 2) {
                                // The column is added to the first row only after its second
                                // child, so row1 holds slot 0 and then slots 1 and 2.
                                row1.addView(childLayout);
                            }
                        } else {
                            row2.addView(screen.frameLayout, trlayoutParamsNormal);
                        }
                    }
                }
                mainTableLayout.addView(row1);
                mainTableLayout.addView(row2);
            }
        }
    }

    /**
     * Clears the touch handler's isbig flag through the activity's static instance, but only when
     * more than one screen is shown and this view has already been created there.
     */
    public void resetIsBig(int numScreen) {
        VideoTouch vt;
        if (MainMeetingActivity.instance.videoScreenView != null) {
            vt = MainMeetingActivity.instance.videoScreenView.videoTouch;
        } else {
            vt = null;
        }
        if (numScreen > 1 && vt != null) {
            vt.isbig = false;
        }
    }

    /**
     * 初始化col和row
     *
     * @param numScreen
     */
    public void initColAndRow(int numScreen) {
        ScreenInfo.DisplayMode = numScreen;
        if (numScreen != 6) {
            // The row count is the integer square root, so 4 gives a 2x2 grid and 9 gives a 3x3
            // grid; cell size is the full ScreenInfo size divided by the column and row counts.
            ScreenInfo.row = (int) Math.sqrt(numScreen);
            ScreenInfo.col = ScreenInfo.row;
        } else {
            // Six screens use a 3x3 cell size so that the large slot 0 covers four cells and five
            // small cells fill the rest.
            ScreenInfo.col = 3;
            ScreenInfo.row = 3;
        }
        ScreenInfo.vWidth = ScreenInfo.WIDTH / ScreenInfo.col;
        ScreenInfo.vHeight = ScreenInfo.HEIGHT / ScreenInfo.row;
    }

    public LocalScreen findLocalScreen() {
        for (int i = 0; i < screens.length; i++) {
            // Checks by type rather than user ID, so it returns the local screen even before a
            // user is assigned to it.
            if (screens[i] != null && ((screens[i]) instanceof LocalScreen)) {
                return (LocalScreen) screens[i];
            }
        }
        return null;
    }

    /**
     * 弹出全屏窗口，并暂停其它小窗口的视频
     *
     * @param index 第几路视频
     */
    public void fullScreen(int index) {
        RelativeLayout.LayoutParams trlayoutParamsNormal = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        ((ViewGroup) screens[index].frameLayout.getParent()).removeView(screens[index].frameLayout);
        screens[index].surfaceView.setLayoutParams(new FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        mainRLayout.addView(screens[index].frameLayout, trlayoutParamsNormal);
        screens[index].surfaceView.setZOrderMediaOverlay(true);
        // Remote slots below DisplayMode other than the enlarged one are paused; playback comes
        // back through smallPreScreen.
        pauseVideoInFull(index);
    }

    /**
     * 恢复到小窗口模式
     */
    public void smallPreScreen() {
        if (mainRLayout.getChildCount() > 1) {
            // Index 1 is the view added after the first child of the RelativeLayout, which is
            // where fullScreen and single-screen mode put the enlarged frame.
            mainRLayout.removeViewAt(1);
        }
        // Rebuilding with the stored DisplayMode puts every frame back into the grid before remote
        // playback restarts.
        changescreen(ScreenInfo.DisplayMode);
        restartViedoInSmall();
    }

    /**
     * 视频窗口交换
     *
     * @param start
     * @param end
     */
    public void exchange(int start, int end) {
        // Indices outside 0..8 return before any video is closed or any slot is moved.
        if (start < 0 || end < 0) {
            return;
        }
        if (start >= screens.length || end >= screens.length) {
            return;
        }
        System.out.println("交换视频： start=" + start + "; end = " + end);
        boolean state1 = false;
        boolean state2 = false;
        BaseScreen s1 = screens[start];
        BaseScreen s2 = screens[end];
        // Only remote screens are closed, and their open state is saved first; a local screen
        // keeps its camera through the swap.
        if (s1 instanceof RemoteScreen) {
            state1 = s1.openVideo;
            ((RemoteScreen) s1).closeVideoInViewDestory();
        }
        if (s2 instanceof RemoteScreen) {
            state2 = s2.openVideo;
            ((RemoteScreen) s2).closeVideoInViewDestory();
        }
        screens[start] = s2;
        screens[end] = s1;
        // The layout is rebuilt between closing and reopening, so each saved video reopens in its
        // new slot with that screen's own user and media ID.
        changescreen(ScreenInfo.DisplayMode);
        if (state2) {
            long userId = screens[start].userId;// 取出s2的成员
            byte mediaId = screens[start].mediaId;
            screens[start].openVideo(userId, mediaId);
        }
        if (state1) {
            long userId = screens[end].userId;// 取出s1的成员
            byte mediaId = screens[end].mediaId;
            screens[end].openVideo(userId, mediaId);
        }
    }

    /**
     * 把本地视频放入主窗口
     */
    public void openMainVideoLocal() {
        LocalScreen ls = findLocalScreen();
        long uid = ls.userId;
        int index = isMainVideoExistIndex(uid);
        // A negative index means the local user is not found in the searched slots, and nothing is
        // moved; index 0 also needs no change.
        if (index != 0) {// 不在主屏上
            if (index > 0) {// 在其它屏幕上，交换到主屏
                exchangeMainExsit(index);
            }
        }
    }

    /**
     * 打开远程主视频窗口
     *
     * @param info
     */
    public void openMainVideoRemote(RoomUserInfo info) {
        long uid = info.dwUserID;
        int index = isMainVideoExistIndex(uid);
        // Leaving enlarged mode is handled before the main-slot check, so it runs even when the
        // user is already in slot 0.
        resetIsBig(ScreenInfo.DisplayMode);
        if (index == 0) {// 已经在主屏上，无需处理
            return;
        } else {
            if (index > 0) {
                // A user who is already shown only needs to be swapped into slot 0.
                exchangeMainExsit(index);
                return;
            }
            if (info == null || info.vclmgr == null) {
                return;
            }
            if (info.vclmgr.getChannelCount() == 0) {
                return;
            }
            // The channels are walked in order and the first one whose bState equals 2 is opened
            // in the main slot; a null channel ends the search without opening anything.
            for (int i = 0; i < info.vclmgr.getChannelCount(); i++) {
                VideoChannel vc = info.vclmgr.getChannel((byte) i);
                if (vc == null) {
                    return;
                }
                byte state = vc.bState;
                // 第一个在线的
                if (state == 2) {
                    byte mediaId = vc.bID;
                    exchangeMainUnexsit(info.dwUserID, mediaId);
                    return;
                }
            }
        }
    }

    /**
     * 视频列表中打开远程单路视频窗口
     *
     * @param initiateMediaID 发起媒体编号
     * @param initiateUserID  发起用户ID
     */
    public void openUserViedo(long initiateUserID, int initiateMediaID) {
        long uid = initiateUserID;
        byte mediaId = (byte) initiateMediaID;
        // The video is opened only when this user and media pair is not already in a searched
        // slot, and only into the first searched slot without a user; when none is free the
        // request does nothing.
        int index = isUserVideoExistIndex(uid, initiateMediaID);
        if (index < 0) {// 不存在
            int emptyIndex = hasAllEmptyScreenIndex();
            if (emptyIndex != -1) {// 有空屏幕放在空屏幕上
                screens[emptyIndex].userId = uid;
                screens[emptyIndex].openVideo(uid, mediaId);
            }
        }
    }

    /**
     * 把本地视频换到当前能显示的空屏幕上，没有空屏幕则换到最后一个能显示的位置
     */
    public void exchangeLocalToCurrent() {
        int currentEmpty = hasCurrentEmptyScreenIndex();
        // The condition also holds when no empty visible slot exists, because then currentEmpty is
        // -1 and any found index is at least -1.
        if (findLocalScreenIndex() >= currentEmpty) {// 在非空屏幕位置
            if (currentEmpty == -1) {
                // 没有找到空屏幕放到最后能显示的一个
                currentEmpty = (int) Math.min(ScreenInfo.DisplayMode, dwVideoBrdCount + 1) - 1;
            }
            exchange(currentEmpty, findLocalScreenIndex());
        }
    }

    /**
     * 视频窗口已经存在时，交换到主屏幕（第一个位置）上
     * 情况1：第一个就是LocalScreen
     * 情况2：第一个有视频但不是LocalScreen
     * 情况3：第一个没视频
     *
     * @param mainVideoIndex
     */
    public void exchangeMainExsit(int mainVideoIndex) {
        // Same sequence as exchange with the target fixed at slot 0, except that the screen moved
        // out of slot 0 is paused instead of reopened when its new slot is not visible.
        int start = 0;
        int end = mainVideoIndex;// 换到start位置上
        if (start < 0 || end < 0) {
            return;
        }
        if (start >= screens.length || end >= screens.length) {
            return;
        }
        boolean state1 = false;
        boolean state2 = false;
        BaseScreen s1 = screens[start];
        BaseScreen s2 = screens[end];
        if (s1 instanceof RemoteScreen) {
            state1 = s1.openVideo;
            ((RemoteScreen) s1).closeVideoInViewDestory();
        }
        if (s2 instanceof RemoteScreen) {
            state2 = s2.openVideo;
            ((RemoteScreen) s2).closeVideoInViewDestory();
        }

        screens[start] = s2;
        screens[end] = s1;
        changescreen(ScreenInfo.DisplayMode);
        if (state2) {
            long userId = screens[start].userId;// 取出s2的成员
            byte mediaId = screens[start].mediaId;
            screens[start].openVideo(userId, mediaId);
        }
        // Slots at or above DisplayMode are not laid out, so a video that was open there is only
        // paused.
        if (end < ScreenInfo.DisplayMode) {
            if (state1) {
                long userId = screens[end].userId;// 取出s1的成员
                byte mediaId = screens[end].mediaId;
                screens[end].openVideo(userId, mediaId);
            }
        } else {
            if (state1) {
                // The cast holds because state1 can only be true when the screen came from a
                // RemoteScreen.
                RemoteScreen rs = (RemoteScreen) screens[end];
                rs.pauseVideo();
            }
        }
    }

    /**
     * 把不在屏幕上的视频打开在主屏幕上
     *
     * @param initiateUserID  发起视频的用户
     * @param initiateMediaID 发起视频的媒体编号
     */
    public void exchangeMainUnexsit(long initiateUserID, int initiateMediaID) {
        int currentEmpty = hasCurrentEmptyScreenIndex();
        // With no empty visible slot, the first remote screen from slot 1 upward in the searched
        // range is swapped into slot 0 after the current main video is closed, unless slot 0 holds
        // the local screen.
        if (currentEmpty == -1) {
            int td = firstUnLocalScreenIndex();
            if (td >= 0) {
                if (!(screens[0] instanceof LocalScreen)) {
                    screens[0].closeVideo();
                }
                swapScreenData(0, td);
            }
        } else if (currentEmpty > 0) {
            swapScreenData(0, currentEmpty);
        }
        changescreen(ScreenInfo.DisplayMode);
        // Opening happens after the rebuild so that the video starts in the screen now drawn in
        // the main position.
        screens[0].openVideo(initiateUserID, (byte) initiateMediaID);
    }

    /**
     * 关闭各路视频
     */
    public void closeAllVideo() {
        for (int i = 0; i < screens.length; i++) {
            // Every slot is checked, including hidden ones, and the local screen's camera is
            // stopped whether or not its video was open.
            if (screens[i].openVideo) {
                screens[i].closeVideo();
            }
            if (screens[i] instanceof LocalScreen) {
                ((LocalScreen) screens[i]).stopCamera();
            }
        }
    }

    /**
     * 关闭某一路视频，前提这路视频已经存在
     *
     * @param userId  关闭该用户的视频
     * @param mediaId 关闭该用户的媒体编号的视频
     */
    public void closeVideo(long userId, int mediaId) {
        for (int i = 0; i < screens.length; i++) {
            // Every matching slot is closed, so a duplicate user and media pair in several slots
            // is cleared everywhere.
            if (screens[i].userId == userId && screens[i].mediaId == mediaId) {
                screens[i].closeVideo();
            }
        }
    }

    /**
     * 关闭该用户所有视频
     *
     * @param userId
     */
    public void closeUserVideo(long userId) {
        for (int i = 0; i < screens.length; i++) {
            if (screens[i].userId == userId) {
                screens[i].closeVideo();
            }
        }
    }

    /**
     * 全屏时暂停其它的小窗口
     *
     * @param index
     */
    public void pauseVideoInFull(int index) {
        // Only slots below DisplayMode are paused; hidden slots stay in the state they already
        // had.
        for (int i = 0; i < ScreenInfo.DisplayMode; i++) {
            if (i == index) {
                continue;
            }
            if (screens[i] instanceof RemoteScreen) {
                RemoteScreen rs = (RemoteScreen) screens[i];
                rs.pauseVideo();
            }
        }
    }

    /**
     * 回到小屏时恢复
     */
    public void restartViedoInSmall() {
        for (int i = 0; i < ScreenInfo.DisplayMode; i++) {
            if (screens[i] instanceof RemoteScreen) {
                RemoteScreen rs = (RemoteScreen) screens[i];
                rs.restartVideo();
            }
        }
    }

    /**
     * 屏幕上能显示的前N个打开，后面的暂停
     */
    public void pauseorStartVideo() {//会议变换屏幕显示时调用
        for (int i = 0; i < screens.length; i++) {
            // Slots whose user ID is 0 are skipped, so empty remote screens are neither opened nor
            // paused.
            if ((screens[i] instanceof RemoteScreen) && screens[i].userId != 0) {
                RemoteScreen rs = (RemoteScreen) screens[i];
                if (i < ScreenInfo.DisplayMode) {
                    rs.openVideo(rs.userId, rs.mediaId);
                } else {
                    rs.pauseVideo();
                }
            }
        }
    }

    /**
     * 把远程视频全部暂停
     */
    public void pauseAllVideo() {
        for (int i = 0; i < screens.length; i++) {
            if ((screens[i] instanceof RemoteScreen) && screens[i].userId != 0) {
                RemoteScreen rs = (RemoteScreen) screens[i];
                rs.pauseVideo();
            }
        }
    }

    /**
     * 判断该用户是否在某个屏幕上
     *
     * @param userId 用户id
     */
    public boolean isOpenVideo(long userId) {

        for (int i = 0; i < screens.length; i++) {
            // A user ID of 0 marks an empty slot, so it never counts as an open video.
            if (userId != 0 && userId == screens[i].userId) {
                return true;
            }
        }
        return false;
    }

    /**
     * 查找该用户所在的屏幕
     *
     * @param userId 用户id
     * @return 存在返回它所在屏幕位置否则-1
     */
    public int isMainVideoExistIndex(long userId) {
        // Only the first broadcast count plus one slots are searched, capped at nine, so a user
        // placed in a later slot returns -1.
        int currentScreenNumber = (int) Math.min(screens.length, dwVideoBrdCount + 1);
        for (int i = 0; i < currentScreenNumber; i++) {
            if (screens[i].userId == userId) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 判断视频是否存在
     *
     * @param userId
     * @param mediaId
     * @return
     */
    public int isUserVideoExistIndex(long userId, int mediaId) {
        int currentScreenNumber = (int) Math.min(screens.length, dwVideoBrdCount + 1);
        for (int i = 0; i < currentScreenNumber; i++) {
            if (screens[i].userId == userId && screens[i].mediaId == mediaId) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 从第一个开始，找到一个userId为0的位置,且在当前屏幕能显示的位置
     *
     * @return
     */
    public int hasCurrentEmptyScreenIndex() {
        // Bounded by both DisplayMode and the broadcast count: DisplayMode 4 with a count of 1
        // searches only slots 0 and 1.
        int currentScreenNumber = (int) Math.min(ScreenInfo.DisplayMode, dwVideoBrdCount + 1);
        for (int i = 0; i < currentScreenNumber; i++) {
            if (screens[i].userId == 0) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 从第二个开始，找到一个不是LocalScreen的位置,且在广播视频数范围内
     *
     * @return
     */
    public int firstUnLocalScreenIndex() {
        int currentScreenNumber = (int) Math.min(screens.length, dwVideoBrdCount + 1);
        // Starts at slot 1 so slot 0, the slot about to be replaced, is never chosen.
        for (int i = 1; i < currentScreenNumber; i++) {
            if (screens[i] instanceof RemoteScreen) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 交换两个屏幕数据
     *
     * @param index1
     * @param index2
     */
    public void swapScreenData(int index1, int index2) {
        // Only the array order changes; the layout keeps the old order until changescreen runs
        // again.
        BaseScreen temp = screens[index1];
        screens[index1] = screens[index2];
        screens[index2] = temp;
    }

    public int hasAllEmptyScreenIndex() {
        // Unlike hasCurrentEmptyScreenIndex, this search ignores DisplayMode, so it can return a
        // slot that is not shown.
        int currentScreenNumber = (int) Math.min(screens.length, dwVideoBrdCount + 1);
        for (int i = 0; i < currentScreenNumber; i++) {
            if (screens[i].userId == 0) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 加载视频完毕
     *
     * @param userId
     * @param videoId
     */
    public void loadVideoFinish(long userId, long videoId) {
        int index = findScreenIndex(userId, videoId);
        if (index != -1) {
            // Only visible slots are searched, so a finished load for a hidden slot is ignored.
            screens[index].loadVideoFinish();
        }
    }

    /**
     * 查找屏幕
     *
     * @param userId
     * @param renderId
     * @return
     */
    public int findScreenIndex(long userId, long renderId) {
        for (int i = 0; i < ScreenInfo.DisplayMode; i++) {
            // Matches on the render ID, not the media ID.
            if (screens[i].userId == userId && screens[i].rederId == renderId) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 查找本地用户视频
     *
     * @return
     */
    public int findLocalScreenIndex() {
        for (int i = 0; i < screens.length; i++) {
            // Compares each slot's user ID with the local room user's ID, so it finds the local
            // video even after swaps have moved it away from slot 0.
            if (screens[i].userId == RoomUserInfoListManager.getInstance().getLocalRoomUserInfo().dwUserID) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 共享 开始时把用户窗口都隐藏
     */
    public void hiddenVideoInShareStart() {
        // Detaching every frame removes all video screens from view while sharing runs; playback
        // is not stopped here.
        removeChildViews();
    }

    /**
     * 共享结束创建用户窗口
     */
    public void createVideoInShareEnd() {
        // Rebuilds the stored layout and reapplies the open or paused state to each remote slot.
        createMainScreen(ScreenInfo.DisplayMode);
    }

    public void updateUserInfo(RoomUserInfo userInfo) {
        for (int i = 0; i < screens.length; i++) {
            // Every slot with this user ID gets the new info, including hidden ones.
            if (screens[i].userId == userInfo.dwUserID) {
                screens[i].setInfo(userInfo);
            }
        }
    }
}

/*
 * Stand-in for the BaiJiaYun live SDK's LiveSDKWithUI (com.baijiayun.live.ui), written from this
 * app's callers only. There is no live service here: enterRoom reports through the listener's
 * onError that no live room can be reached, and no room is ever opened.
 */
package com.baijiayun.live.ui;

import android.content.Context;

import com.baijiayun.livecore.context.LPConstants;

public final class LiveSDKWithUI {

    private static LPRoomExitListener sRoomExitListener;

    private LiveSDKWithUI() {
    }

    public static class LiveRoomUserModel {
        private final String userName;
        private final String userAvatar;
        private final String userNumber;
        private final LPConstants.LPUserType userType;

        public LiveRoomUserModel(String userName, String userAvatar, String userNumber,
                                 LPConstants.LPUserType userType) {
            this.userName = userName;
            this.userAvatar = userAvatar;
            this.userNumber = userNumber;
            this.userType = userType;
        }
    }

    public interface LiveSDKEnterRoomListener {
        void onError(String msg);
    }

    /** Given to the exit listener; calling exit() closes the room. */
    public interface LPRoomExitCallback {
        void exit();
    }

    public interface LPRoomExitListener {
        void onRoomExit(Context context, LPRoomExitCallback callback);
    }

    /** Reports at once, on the calling thread, that the room cannot be reached. */
    public static void enterRoom(Context context, long roomId, String sign, LiveRoomUserModel user,
                                 LiveSDKEnterRoomListener listener) {
        // roomId, sign and user are ignored here, whereas the SDK needs them to join the room.
        if (listener != null) {
            listener.onError("无法进入直播间：这里没有直播服务");
        }
    }

    /** Kept for a room exit; since no room opens here, it is never called. */
    public static void setRoomExitListener(LPRoomExitListener listener) {
        sRoomExitListener = listener;
    }
}

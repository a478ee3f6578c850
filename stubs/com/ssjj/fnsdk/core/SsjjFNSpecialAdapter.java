/*
 * Declares the listeners that the special APIs answer through, and MomoUserInfo, whose toString
 * gives the name and then the userId.
 */
package com.ssjj.fnsdk.core;

import java.util.ArrayList;

/** Stand-in for the channel SDK's listeners and entities of its special APIs (the SDK can't be had here). */
public class SsjjFNSpecialAdapter {

    public interface QihooRegRealNameListener {
        void onCompleted(String value);
    }

    public interface QihooQueryAntiAddictionListener {
        void onCompleted(String value);
    }

    public interface UCShowVipPageListener {
        void onExitPage();

        void onFailed();
    }

    public static class MomoUserInfo {
        public String userId;
        public String name;

        @Override
        public String toString() {
            return "name=" + name + ", userId=" + userId;
        }
    }

    public interface MomoFriendListListener {
        void onFriendListSuccess(ArrayList<MomoUserInfo> friendList);

        void onFriendListFailed();
    }

    public interface MomoGetUserInfoListener {
        void onGetInfoSuccess(MomoUserInfo userInfo);

        void onGetInfoFailed();
    }

    public interface MomoShareListener {
        void onShareSuccess();

        void onShareFailed();

        void onShareCancel();
    }
}

/*
 * Stand-in for the BaiJiaYun live SDK's LPConstants (com.baijiayun.livecore.context), written
 * from this app's callers only.
 */
package com.baijiayun.livecore.context;

public final class LPConstants {

    private LPConstants() {
    }

    public enum LPUserType {
        Student
    }
}

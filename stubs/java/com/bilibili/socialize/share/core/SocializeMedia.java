/*
 * Stand-in for the bilibili share SDK's SocializeMedia (com.bilibili.socialize.share.core),
 * written from this app's callers only: the platforms the app shares to.
 */
package com.bilibili.socialize.share.core;

/**
 * Only three platforms are listed here. The SDK's enum also has others, such as QQ and QZONE.
 */
public enum SocializeMedia {
    SINA,
    WEIXIN,
    WEIXIN_MONMENT
}

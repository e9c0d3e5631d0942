/*
 * Stand-in for the bilibili share SDK's BaseShareParam
 * (com.bilibili.socialize.share.core.shareparam), written from this app's callers only: the app
 * only passes it on, so it carries nothing.
 */
package com.bilibili.socialize.share.core.shareparam;

/**
 * The SDK's BaseShareParam holds a title, content text and target URL for the share.
 */
public abstract class BaseShareParam {

    protected BaseShareParam() {
    }
}

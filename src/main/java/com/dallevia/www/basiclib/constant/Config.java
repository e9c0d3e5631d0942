/*
 * Static constants for the course module. DownloadDir is built once, when the class loads, from
 * the external storage path at that moment. The remaining values are fixed strings.
 */
package com.dallevia.www.basiclib.constant;

import android.os.Environment;

/**
 * 课程学习模块的常量
 */
public class Config {

    /**
     * 资料下载目录，以分隔符结尾
     */
    public static final String DownloadDir = Environment.getExternalStorageDirectory().getPath()
            + "/beiwaigov/download/";

    /**
     * 口语测评引擎的应用配置
     */
    public static final String appKey = "bfclass_android";
    public static final String secertKey = "bfclass_android_secret";
    public static final String userId = "bfclass_learner";

    /**
     * 口语测评题型：单词、句子、篇章（预测试）
     */
    public static final String CortypeWord = "en.word.score";
    public static final String CortypeSent = "en.sent.score";
    public static final String CortypePredExam = "en.pred.exam";
}

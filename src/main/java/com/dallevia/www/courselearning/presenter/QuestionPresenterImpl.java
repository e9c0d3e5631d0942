/*
 * Loads the questions and subtitle tracks for a course element and saves the learner's answers.
 * getCourseQuestions requests the questions and then, inside flatMap, makes sure each VTT track
 * file exists locally: it downloads missing files and records them through VttInfoDAO. It then
 * parses each local file and appends the parsed list as JSON after a NUL separator.
 * createSubcriber splits the result back apart, gives the questions and tracks to
 * CourseQuestionView, and always asks it to play the video, starting from the last learned second
 * when one is known. saveQuestionAnswer posts an answer, and its subscriber passes the returned
 * item to commitSuccess. Each request replaces the inherited subscriber field.
 */
package com.dallevia.www.courselearning.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dallevia.www.basiclib.bean.CourseQuestionList;
import com.dallevia.www.basiclib.bean.QuestionBean;
import com.dallevia.www.basiclib.bean.QuestionItem;
import com.dallevia.www.basiclib.bean.VttTrack;
import com.dallevia.www.basiclib.presenter.BasePresenter;
import com.dallevia.www.basiclib.rx.ProgressSubscriber;
import com.dallevia.www.basiclib.rx.TransformUtil;
import com.dallevia.www.basiclib.utils.FileUtils;
import com.dallevia.www.basiclib.utils.ToastUtils;
import com.dallevia.www.courselearning.model.CourseLearningModelImpl;
import com.dallevia.www.courselearning.view.CourseQuestionView;
import com.dallevia.www.db.dao.VttInfoDAO;
import com.dallevia.www.db.model.VttInfo;
import com.dallevia.www.webvtt.VTTInfoAndDataWarper;
import com.dallevia.www.webvtt.WebVTTModule;
import com.dallevia.www.webvtt.WebVTTParserFile;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

/**
 * 整堂课习题
 */
public class QuestionPresenterImpl extends BasePresenter {
    private CourseLearningModelImpl courseLearningModel;
    private CourseQuestionView courseQuestionView;
    private Context context;

    public QuestionPresenterImpl(CourseQuestionView courseQuestionView, Context context) {
        this.context = context;
        this.courseLearningModel = new CourseLearningModelImpl();
        this.courseQuestionView = courseQuestionView;
    }

    /**
     *
     * @param elementId  课程元素ID，可能是整堂课的也可以是小节的;
     * @param userId
     * @param learnerCourseId
     */
    public void getCourseQuestions(String elementId, String userId, String learnerCourseId) {
        // Replaces the shared subscriber field, so only the latest request's subscriber is stored
        // there.
        subscriber = createSubcriber();
        // Any exception thrown inside this function, such as a missing "code" key, goes to the
        // subscriber's onError, which still calls success(null, null) and plays from 0.
        courseLearningModel.getCourseQuestions(elementId, userId, learnerCourseId).flatMap(new Func1<String, Observable<String>>() {
            @Override
            public Observable<String> call(String s) {
                JSONObject jsonObject = JSON.parseObject(s);
                if (jsonObject.getString("code").equals("200")) {
                    // With no track list, the raw response passes through unchanged and the
                    // subscriber finds no separator.
                    String vttTrackList = jsonObject.getString("tracks");
                    if (TextUtils.isEmpty(vttTrackList)) {
                        return Observable.just(s);
                    }
                    List<VttTrack> vttTracks = JSON.parseArray(vttTrackList, VttTrack.class);
                    if (vttTracks == null || vttTracks.isEmpty()) {
                        return Observable.just(s);
                    }
                    List<VttInfo> vttInfos = new ArrayList<VttInfo>();
                    StringBuilder result = new StringBuilder(s);
                    for (VttTrack vttTrack : vttTracks) {
                        // Tracks without a URL are skipped and produce no wrapper.
                        if (TextUtils.isEmpty(vttTrack.getUrl())) {
                            continue;
                        }
                        // 检查是否保存到本地
                        VttInfo vttInfo = VttInfoDAO.querySingleExistsByElementIdAndUrl(vttTrack.getUrl());
                        // No stored row for this URL means the file is downloaded now and a new
                        // row is written.
                        if (vttInfo == null) {
                            vttInfo = new VttInfo();
                            //下载文件并保存到数据库
                            String fileName = vttTrack.getUrl().substring(vttTrack.getUrl().lastIndexOf("/") + 1);
                            File file = downloadServerVtt(vttTrack.getUrl(), fileName);
                            // If the download fails, the track is dropped entirely and no row is
                            // written.
                            if (file != null && file.exists()) {
                                vttInfo.type = vttTrack.getTitle();
                                // fileName keeps the full URL, and vttContent keeps the local file
                                // path.
                                vttInfo.fileName = vttTrack.getUrl();
                                vttInfo.vttContent = file.getAbsolutePath();
                                vttInfo.order = vttTrack.getOrder();
                                // The first argument is passed as an empty string, and the element
                                // id comes from this request.
                                VttInfoDAO.add("", elementId, vttTrack.getTitle(), vttTrack.getUrl(), file.getAbsolutePath(), vttTrack.getOrder());
                            } else {
                                continue;
                            }
                        } else {
                            // 重新下载文件
                            File file = new File(vttInfo.vttContent);
                            // A stored row whose file has since been deleted triggers a fresh
                            // download. The row is updated only if that download succeeds.
                            if (!file.exists()) {
                                String fileName = vttTrack.getUrl().substring(vttTrack.getUrl().lastIndexOf("/") + 1);
                                file = downloadServerVtt(vttTrack.getUrl(), fileName);
                                if (file != null && file.exists()) {
                                    vttInfo.vttContent = file.getAbsolutePath();
                                    VttInfoDAO.update(elementId, vttTrack.getTitle(), vttTrack.getUrl(), file.getAbsolutePath(), vttTrack.getOrder());
                                }
                            }
                        }
                        // An existing entry is added even when its re-download failed. The loop below then
                        // skips parsing for a missing file but still emits its type and order.
                        vttInfos.add(vttInfo);
                    }
                    // If every track was skipped, the response is returned unchanged.
                    if (!vttInfos.isEmpty()) {
                        List<VTTInfoAndDataWarper> vttInfoAndDataWarpers = new ArrayList<VTTInfoAndDataWarper>(vttInfos.size());
                        for (VttInfo vttInfo : vttInfos) {
                            VTTInfoAndDataWarper vttInfoAndDataWarper = new VTTInfoAndDataWarper();
                            vttInfoAndDataWarper.setType(vttInfo.type);
                            vttInfoAndDataWarper.setOrder(vttInfo.order);
                            // Parsing is attempted only for files that exist. Otherwise the
                            // wrapper carries only type and order.
                            File vttFile = new File(vttInfo.vttContent);
                            if (vttFile.exists()) {
                                WebVTTParserFile webVTTParserFile = new WebVTTParserFile(vttFile);
                                // 直接本地解析文件
                                WebVTTModule webVTTModule = webVTTParserFile.parserLocalVtt();
                                // A null parse result leaves the wrapper's module unset instead of
                                // failing the whole request.
                                if (webVTTModule != null) {
                                    vttInfoAndDataWarper.setWebVTTModule(webVTTModule);
                                }
                            }
                            vttInfoAndDataWarpers.add(vttInfoAndDataWarper);
                        }
                        // Appends to a copy of the raw response, so the first "\0"-separated part
                        // stays the server JSON unchanged.
                        return Observable.just(result.append("\0").append(JSONObject.toJSONString(vttInfoAndDataWarpers)).toString());
                    } else {
                        return Observable.just(s);
                    }
                } else {
                    // Non-200 responses pass through unchanged, and the subscriber shows the
                    // failure toast.
                    return Observable.just(s);
                }
            }
        }).compose(TransformUtil.defaultSchedulers()).subscribe(subscriber);
    }


    /**
     * 保存用户回答
     *
     * @param questionId
     * @param answer
     * @param stuId
     */
    public void saveQuestionAnswer(String questionId, String answer, String stuId) {
        // Uses its own subscriber, which also replaces the shared field.
        subscriber = createSaveSubcriber();
        courseLearningModel.saveQuestionAnswer(questionId, answer, stuId).compose(TransformUtil.defaultSchedulers()).
                compose(TransformUtil.toSubscribe(subscriber)).subscribe(subscriber);

    }

    /**
     * 保存用户回答
     */
    private ProgressSubscriber<String> createSaveSubcriber() {

        //执行序列
        return new ProgressSubscriber<String>(courseQuestionView, context) {
            @Override
            public void onNext(String s) {
                // The base ProgressSubscriber handling runs before the response is parsed.
                super.onNext(s);
                JSONObject jsonObject = JSON.parseObject(s);
                // Only code "200" counts as saved. Its "item" field is parsed into a
                // CourseQuestionList for the view, and any other code shows a server-failure
                // toast.
                if (jsonObject.getString("code").equals("200")) {
                    String item = jsonObject.getString("item");
                    CourseQuestionList courseQuestionList = JSON.parseObject(item, CourseQuestionList.class);
                    courseQuestionView.commitSuccess(courseQuestionList);
                } else {
                    ToastUtils.getInstance().showServerFail();
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // The toast is shown after the base error handling.
                ToastUtils.getInstance().showServerFail();
            }
        };
    }

    /**
     * 获取点播课回顾习题
     */
    private ProgressSubscriber<String> createSubcriber() {
        //执行序列
        return new ProgressSubscriber<String>(courseQuestionView, context) {
            @Override
            public void onNext(String s) {
                super.onNext(s);
                // Stays 0 when the response is empty or has no item, so playback then starts from
                // the beginning.
                int lastTimeSecond = 0;
                if (!TextUtils.isEmpty(s)) {
                    // Index 0 is the server JSON, and index 1, when present, is the track array
                    // added by the flatMap. The separator is a NUL character, which JSON text
                    // never contains unescaped.
                    String[] tws = s.split("\0", 2);
                    // Parses only the server part, so the appended track array never reaches this
                    // parser.
                    JSONObject jsonObject = JSON.parseObject(tws[0]);
                    String items = jsonObject.getString("items");
                    // The item is read before the code is checked, so a non-200 reply that still
                    // carries an item still sets the resume time.
                    QuestionItem questionItem = JSON.parseObject(jsonObject.getString("item"), QuestionItem.class);
                    if (questionItem != null) {
                        lastTimeSecond = questionItem.getLastLearnTimes();
                    }
                    if (jsonObject.getString("code").equals("200")) {
                        List<VTTInfoAndDataWarper> vttInfoAndDataWarpers = null;
                        // With no separator the split gives one element, and the view receives
                        // null tracks.
                        if (tws.length > 1) {
                            vttInfoAndDataWarpers = JSON.parseArray(tws[1], VTTInfoAndDataWarper.class);
                        }
                        List<QuestionBean> questionBeans = JSON.parseArray(items, QuestionBean.class);
                        if (courseQuestionView != null) {
                            courseQuestionView.success(questionBeans, vttInfoAndDataWarpers);
                        }
                    } else {
                        // A non-200 code still calls success with nulls so the view can go on to
                        // play.
                        ToastUtils.getInstance().showServerFail();
                        //失败也要播放视频
                        if (courseQuestionView != null) {
                            courseQuestionView.success(null, null);
                        }
                    }
                } else {
                    if (courseQuestionView != null) {
                        courseQuestionView.success(null, null);
                    }
                }
                // Runs after every onNext branch, so playback always starts once a response
                // arrives.
                if (courseQuestionView != null) {
                    courseQuestionView.playVideo(lastTimeSecond);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                //失败也要播放视频
                if (courseQuestionView != null) {
                    // On error the view gets no questions or tracks and plays from second 0.
                    courseQuestionView.success(null, null);
                    courseQuestionView.playVideo(0);
                }

            }
        };
    }

    /**
     * 获取服务器的vtt信息
     */
    @Deprecated
    private String getServerVttContent(String serverUrl) {
        // Reads the whole body line by line and rejoins the lines with CRLF. Any URL or IO error
        // is printed and an empty string is returned.
        try {
            URL url = new URL(serverUrl);
            HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
            // Allows 60 seconds each for connecting and reading.
            httpURLConnection.setConnectTimeout(60 * 1000);
            httpURLConnection.setReadTimeout(60 * 1000);
            InputStream inputStream = httpURLConnection.getInputStream();
            BufferedReader br = new BufferedReader(new InputStreamReader(inputStream));
            String tmp = "";
            StringBuffer sb = new StringBuffer();
            while ((tmp = br.readLine()) != null) {
                sb.append(tmp + "\r\n");
            }
            return sb.toString();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return "";
    }

    // 下载vtt文件，本地只保存文件
    private File downloadServerVtt(String serverUrl, String fileName) {
        // Returns the written file only for an HTTP 200 response. Any other status, a malformed
        // URL or an IO error gives null, which callers treat as a failed download.
        try {
            URL url = new URL(serverUrl);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            // Uses a 5-second limit for reading and for connecting.
            conn.setReadTimeout(5 * 1000);
            conn.setConnectTimeout(5 * 1000);
            conn.setRequestProperty("Charset", "UTF-8");
            conn.setRequestMethod("GET");
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                InputStream inputStream = conn.getInputStream();
                // The target file comes from FileUtils.createVttFile, named after the last segment
                // of the URL.
                File file = FileUtils.createVttFile(context, fileName);
                FileOutputStream fos = null;
                if (inputStream != null) {
                    fos = new FileOutputStream(file);
                    // Copies the body in 1 KB chunks until read returns -1.
                    byte buf[] = new byte[1024];
                    int len = 0;
                    while ((len = inputStream.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                    }
                }
                // The stream is flushed and closed only on the normal path. An IOException in the
                // copy loop skips this and returns null.
                if (fos != null) {
                    fos.flush();
                    fos.close();
                }
                return file;
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

}

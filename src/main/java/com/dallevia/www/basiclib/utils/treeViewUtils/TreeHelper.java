/*
 * Builds a tree of Node objects from a list of annotated beans and flattens it for display.
 * convertDatas2Nodes reads the annotated fields of each bean by reflection into a Node, links
 * children to parents by matching pId against id, and assigns icon, download-icon and background
 * resource ids. getSortedNodes runs that conversion, then lays the tree out depth-first from each
 * root, with the first levels expanded. filterVisibleNodes takes such a flat list, keeps the roots
 * and the nodes whose parent is expanded, and recomputes their icons, so it has to run again after
 * any expansion flag changes for the shown rows and icons to follow.
 */
package com.dallevia.www.basiclib.utils.treeViewUtils;

import android.text.TextUtils;

import com.dallevia.www.R;
import com.dallevia.www.basiclib.utils.treeViewUtils.annotation.ChangeStatus;
import com.dallevia.www.basiclib.utils.treeViewUtils.annotation.CourseElementType;
import com.dallevia.www.basiclib.utils.treeViewUtils.annotation.CourseGenre;
import com.dallevia.www.basiclib.utils.treeViewUtils.annotation.CourseGrade;
import com.dallevia.www.basiclib.utils.treeViewUtils.annotation.DownVideoId;
import com.dallevia.www.basiclib.utils.treeViewUtils.annotation.IsChildElement;
import com.dallevia.www.basiclib.utils.treeViewUtils.annotation.IsFinishQuiz;
import com.dallevia.www.basiclib.utils.treeViewUtils.annotation.IsFinishSelftests;
import com.dallevia.www.basiclib.utils.treeViewUtils.annotation.IsPrepare;
import com.dallevia.www.basiclib.utils.treeViewUtils.annotation.IsTryTolearn;
import com.dallevia.www.basiclib.utils.treeViewUtils.annotation.IsVob;
import com.dallevia.www.basiclib.utils.treeViewUtils.annotation.LearnerCode;
import com.dallevia.www.basiclib.utils.treeViewUtils.annotation.PrepareDate;
import com.dallevia.www.basiclib.utils.treeViewUtils.annotation.QuizUrl;
import com.dallevia.www.basiclib.utils.treeViewUtils.annotation.ResId;
import com.dallevia.www.basiclib.utils.treeViewUtils.annotation.RoomNo;
import com.dallevia.www.basiclib.utils.treeViewUtils.annotation.SelftestUrl;
import com.dallevia.www.basiclib.utils.treeViewUtils.annotation.StudyState;
import com.dallevia.www.basiclib.utils.treeViewUtils.annotation.TreeNodeId;
import com.dallevia.www.basiclib.utils.treeViewUtils.annotation.TreeNodeLabel;
import com.dallevia.www.basiclib.utils.treeViewUtils.annotation.TreeNodePid;
import com.dallevia.www.basiclib.utils.treeViewUtils.annotation.TryTolearnUrl;
import com.dallevia.www.basiclib.utils.treeViewUtils.annotation.VideoType;
import com.dallevia.www.basiclib.utils.treeViewUtils.annotation.VobTimeBucket;
import com.dallevia.www.basiclib.utils.treeViewUtils.annotation.VobType;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Holds no state; every method is static and works only on the lists passed in.
 */
public class TreeHelper {
    /**
     * 传入我们的普通bean，转化为Node
     */
    public static <T> List<Node> convertDatas2Nodes(List<T> datas) throws IllegalArgumentException, IllegalAccessException {
        // The result has one Node per bean, in the order of datas; an empty list gives an empty
        // result.
        List<Node> nodes = new ArrayList<Node>();
        Node node = null;
        for (T t : datas) {
            // Defaults used when a bean has no field with the matching annotation: id and pId -1,
            // other ints 0, most strings null.
            int id = -1;
            int pId = -1;
            String label = null;
            String stadyState = null;
            String videoId = null;
            int courseGrande = 0;
            int courseGenre = 0;
            int isVob = 0;
            int changeStatus = 0;
            int vobType = 0;
            String roomNo = null;
            String vobLearCode = null;
            int isChildElement = 0;
            int isTryTolearn = 0;
            String vobTimeBucket = null;
            String tryTolearnUrl = null;
            int isFinishQuiz = 0;
            int isFinishSelftests = 0;
            int courseElementType = 0;
            String quizUrl = null;
            String selftestUrl = null;
            int isPrepare = 0;
            String prepareDate = null;
            // sign and device have no annotation lookup below, so every node receives these
            // starting values for them; resId keeps its empty string only when no field carries
            // ResId.
            String sign = "";
            String resId = "";
            String videoType = null;
            String device = "";
            // getDeclaredFields returns only fields declared on the bean's own runtime class, so
            // annotated fields inherited from a superclass are not read.
            Class<? extends Object> clazz = t.getClass();
            Field[] declaredFields = clazz.getDeclaredFields();

            // Each annotation is tested on its own, so one field carrying two annotations feeds
            // both values. If two fields carry the same annotation, the one visited last wins, and
            // getDeclaredFields guarantees no particular order.
            for (Field field : declaredFields) {
                if (field.getAnnotation(IsFinishQuiz.class) != null) {
                    // Needed so private bean fields can be read; without it get and getInt throw
                    // IllegalAccessException.
                    field.setAccessible(true);
                    // getInt needs a primitive field that widens to int, otherwise it throws
                    // IllegalArgumentException; the String reads below cast and throw
                    // ClassCastException for other types.
                    isFinishQuiz = field.getInt(t);
                }
                if (field.getAnnotation(IsFinishSelftests.class) != null) {
                    field.setAccessible(true);
                    isFinishSelftests = field.getInt(t);
                }
                if (field.getAnnotation(CourseElementType.class) != null) {
                    field.setAccessible(true);
                    courseElementType = field.getInt(t);
                }
                if (field.getAnnotation(QuizUrl.class) != null) {
                    field.setAccessible(true);
                    quizUrl = (String) field.get(t);
                }
                if (field.getAnnotation(ResId.class) != null) {
                    field.setAccessible(true);
                    resId = (String) field.get(t);
                }
                if (field.getAnnotation(SelftestUrl.class) != null) {
                    field.setAccessible(true);
                    selftestUrl = (String) field.get(t);
                }
                if (field.getAnnotation(TreeNodeId.class) != null) {
                    field.setAccessible(true);
                    id = field.getInt(t);
                }
                if (field.getAnnotation(TreeNodePid.class) != null) {
                    field.setAccessible(true);
                    pId = field.getInt(t);
                }
                if (field.getAnnotation(IsTryTolearn.class) != null) {
                    field.setAccessible(true);
                    isTryTolearn = field.getInt(t);
                }
                if (field.getAnnotation(TreeNodeLabel.class) != null) {
                    field.setAccessible(true);
                    label = (String) field.get(t);
                }
                if (field.getAnnotation(VobTimeBucket.class) != null) {
                    field.setAccessible(true);
                    vobTimeBucket = (String) field.get(t);
                }
                if (field.getAnnotation(TryTolearnUrl.class) != null) {
                    field.setAccessible(true);
                    tryTolearnUrl = (String) field.get(t);
                }
                if (field.getAnnotation(DownVideoId.class) != null) {
                    field.setAccessible(true);
                    videoId = (String) field.get(t);
                }
                if (field.getAnnotation(StudyState.class) != null) {
                    field.setAccessible(true);
                    stadyState = (String) field.get(t);
                }
                if (field.getAnnotation(CourseGenre.class) != null) {
                    field.setAccessible(true);
                    courseGenre = field.getInt(t);
                }
                if (field.getAnnotation(IsChildElement.class) != null) {
                    field.setAccessible(true);
                    isChildElement = field.getInt(t);
                }
                if (field.getAnnotation(CourseGrade.class) != null) {
                    field.setAccessible(true);
                    courseGrande = field.getInt(t);
                }
                if (field.getAnnotation(IsVob.class) != null) {
                    field.setAccessible(true);
                    isVob = field.getInt(t);
                }
                if (field.getAnnotation(ChangeStatus.class) != null) {
                    field.setAccessible(true);
                    changeStatus = field.getInt(t);
                }
                if (field.getAnnotation(VobType.class) != null) {
                    field.setAccessible(true);
                    vobType = field.getInt(t);
                }
                if (field.getAnnotation(RoomNo.class) != null) {
                    field.setAccessible(true);
                    roomNo = (String) field.get(t);
                }
                if (field.getAnnotation(LearnerCode.class) != null) {
                    field.setAccessible(true);
                    vobLearCode = (String) field.get(t);
                }
                if (field.getAnnotation(IsPrepare.class) != null) {
                    field.setAccessible(true);
                    isPrepare = field.getInt(t);
                }
                if (field.getAnnotation(PrepareDate.class) != null) {
                    field.setAccessible(true);
                    prepareDate = (String) field.get(t);
                }
                if (field.getAnnotation(VideoType.class) != null) {
                    field.setAccessible(true);
                    videoType = (String) field.get(t);
                }
            }
            // Arguments must follow the Node constructor's parameter order exactly, since many
            // neighbours share a type and a swap would still compile.
            node = new Node(id, pId, label, videoId, stadyState, courseGenre, courseGrande, isVob, changeStatus, vobType, roomNo, vobLearCode,
                    isChildElement, isTryTolearn, vobTimeBucket, tryTolearnUrl, isFinishQuiz, isFinishSelftests, courseElementType, quizUrl, selftestUrl
                    , isPrepare, prepareDate, sign, resId, videoType, device);
            nodes.add(node);
        }

        /**
         * 设置Node间，父子关系;让每两个节点都比较一次
         */
        for (int i = 0; i < nodes.size(); i++) {
            // Compares every unordered pair once (j starts after i), so linking costs n(n-1)/2
            // comparisons and works whichever of parent or child comes first in the list. Children
            // end up in list order.
            Node n = nodes.get(i);
            for (int j = i + 1; j < nodes.size(); j++) {
                Node m = nodes.get(j);
                // Example: for [A id 1 pId 0, B id 2 pId 1], with n=A and m=B this branch adds B
                // to A. With the list reversed, n=B and m=A, and the else branch makes the same
                // link.
                if (m.getpId() == n.getId()) {
                    n.getChildren().add(m);
                    m.setParent(n);
                } else if (m.getId() == n.getpId()) {
                    m.getChildren().add(n);
                    n.setParent(m);
                }
            }
        }
        // No node is expanded yet, so setNodeIcon gives cl_expand to every node with children and
        // -1 to leaves.
        for (Node n : nodes) {
            setNodeIcon(n);
            setDownloadIcon(n);
            setNodeBackground(n);
        }
        return nodes;
    }

    /**
     * 根据课程等级设置节点背景颜色，等级不大于1时为-1
     */
    private static void setNodeBackground(Node n) {
        // Example: grade 2 gives course_two_color, 3 gives course_three_color, and 5 or any higher
        // value gives course_four_color; 1, 0 or a negative grade gives -1.
        if (n.getCourseGrande() > 1) {
            if (n.getCourseGrande() == 2) {
                n.setCoursebackground(R.color.course_two_color);
            } else if (n.getCourseGrande() == 3) {
                n.setCoursebackground(R.color.course_three_color);
            } else {
                n.setCoursebackground(R.color.course_four_color);
            }
        } else {
            n.setCoursebackground(-1);
        }
    }

    /**
     * 有视频id且为录播时设置下载图标，否则为-1
     */
    private static void setDownloadIcon(Node n) {
        // TextUtils.isEmpty treats null and the empty string alike, so a bean without a
        // DownVideoId field gets -1; the type must equal 110080101 exactly.
        if (!TextUtils.isEmpty(n.getVideoId()) && n.getCourseElementType() == 110080101) {
            n.setDownloadIcon(R.mipmap.cl_download_press);
        } else {
            n.setDownloadIcon(-1);
        }
    }

    /**
     * 设置每一个节点的是否展开属性
     *
     * @param defaultExpandLevel 展开的层级
     */
    public static <T> List<Node> getSortedNodes(List<T> datas,
                                                int defaultExpandLevel) throws IllegalArgumentException,
            IllegalAccessException {
        // Converts and links the beans, then walks each root depth-first, so the result holds
        // parents before their children in display order.
        List<Node> result = new ArrayList<Node>();
        List<Node> nodes = convertDatas2Nodes(datas);
        // 拿到根节点{parent==null}
        List<Node> rootNodes = getRootNodes(nodes);
        for (Node node : rootNodes) {
            // Roots start at currentLevel 1, unlike Node.getLevel where roots are 0:
            // defaultExpandLevel 1 opens only roots, 2 also opens their children, and 0 or less
            // opens nothing.
            addNode(result, node, defaultExpandLevel, 1);
        }
        return result;
    }

    /**
     * 把一个节点上的所有的内容都挂上去
     */
    private static void addNode(List<Node> result, Node node,
                                int defaultExpandLeval, int currentLevel) {
        // Pre-order: a node is added before its children. Nodes whose parent chain never reaches a
        // root are never visited and so are left out of the result.
        result.add(node);
        // Only ever sets the flag to true, and the icons chosen during conversion are not
        // refreshed here; filterVisibleNodes recomputes them.
        if (defaultExpandLeval >= currentLevel) {
            node.setExpand(true);
        }
        if (node.isLeaf())
            return;
        for (int i = 0; i < node.getChildren().size(); i++) {
            addNode(result, node.getChildren().get(i), defaultExpandLeval,
                    currentLevel + 1);
        }
    }

    /**
     * 过滤出可见的节点
     */
    public static List<Node> filterVisibleNodes(List<Node> nodes) {
        // Keeps the input order, so feeding it the pre-order list from getSortedNodes yields the
        // rows in tree order.
        List<Node> result = new ArrayList<Node>();
        for (Node node : nodes) {
            // 如果为跟节点，或者上层目录为展开状态
            if (node.isRoot() || node.isParentExpand()) {
                // Recomputed on each call so the arrow icon matches the current expansion flag,
                // which may have changed since conversion.
                setNodeIcon(node);
                setDownloadIcon(node);
                setNodeBackground(node);
                result.add(node);
            }
        }
        return result;
    }

    /**
     * 从结点列表中返回所有的根节点
     */
    private static List<Node> getRootNodes(List<Node> nodes) {
        // Keeps roots in the order they appear in nodes, which fixes the top-level order of
        // getSortedNodes.
        List<Node> root = new ArrayList<Node>();
        for (Node node : nodes) {
            if (node.isRoot())
                root.add(node);
        }
        return root;
    }

    /**
     * 设置节点的图标
     */
    private static void setNodeIcon(Node n) {
        // An expanded node with children gets cl_collapsed, a collapsed node with children gets
        // cl_expand, and a leaf gets -1 whatever its flag.
        if (n.getChildren().size() > 0 && n.isExpand()) {
            n.setIcon(R.mipmap.cl_collapsed);
        } else if (n.getChildren().size() > 0 && !n.isExpand()) {
            n.setIcon(R.mipmap.cl_expand);
        } else {
            n.setIcon(-1);
        }
    }
}

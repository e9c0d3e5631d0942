/*
 * Turns a list of arbitrary beans into tree Node objects by reading the bean fields marked with
 * the runtime field annotations, then links the nodes as parents and children by matching ids.
 * getSortedNodes is the entry point: it calls convertDatas2Nodes, picks the roots with
 * getRootNodes, and flattens each root's subtree depth-first through addNode, marking nodes
 * expanded down to a given level. filterVisibleNodes takes such a flattened list and keeps, in
 * order, the nodes for which isRoot or isParentExpand is true.
 */
package com.dallevia.www.basiclib.utils.treeViewUtils;

import com.dallevia.www.basiclib.utils.treeViewUtils.annotation.ChangeStatus;
import com.dallevia.www.basiclib.utils.treeViewUtils.annotation.CourseElementType;
import com.dallevia.www.basiclib.utils.treeViewUtils.annotation.CourseGenre;
import com.dallevia.www.basiclib.utils.treeViewUtils.annotation.CourseGrade;
import com.dallevia.www.basiclib.utils.treeViewUtils.annotation.Device;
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
import com.dallevia.www.basiclib.utils.treeViewUtils.annotation.Sign;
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

public class TreeHelperV2 {
    /**
     * 传入普通的bean, 转为树形结构的bean
     */
    public static<T> List<Node> convertDatas2Nodes(List<T> datas) throws IllegalArgumentException, IllegalAccessException {
        // Builds one Node per bean, in input order, then makes a second pass that wires parent and
        // child references.
        List<Node> nodes = new ArrayList<Node>();
        // The same variable is reused, but each bean gets a freshly constructed Node.
        Node node = null;
        for (T t : datas) {
            // Defaults used when the bean has no field with the matching annotation: id and pId
            // stay -1, the other ints 0 and the strings null. A -1 still takes part in the id
            // matching below.
            int id = -1;
            int pId = -1;
            String label = null;
            String downVideoId = null;
            String studyState = null;
            int courseGenre = 0;
            int courseGrade = 0;
            int isVob = 0;
            int changeStatus = 0;
            int vobType = 0;
            String roomNo = null;
            String learnerCode = null;
            int isChildElement = 0;
            int isTryToLearn = 0;
            String vobTimeBucket = null;
            String tryTolearnUrl = null;
            int isFinishQuiz = 0;
            int isFinishSelftests = 0;
            int courseElementType = 0;
            String quizUrl = null;
            String selftestUrl = null;
            int isPrepare = 0;
            String prepareDate = null;
            String sign = null;
            String resId = null;
            String videoType = null;
            String deviceArr = null;
            // A null element in datas throws NullPointerException here.
            Class<? extends Object> clazz = t.getClass();
            // Only fields declared on the bean's own class are read; fields inherited from a
            // superclass are not seen.
            Field[] fields = clazz.getDeclaredFields();
            // Each field is tested against every annotation, so one field carrying two annotations
            // fills both values. If two fields carry the same annotation, the one met later in
            // getDeclaredFields order wins, and that order is not specified.
            for (Field field : fields) {
                if (field.getAnnotation(IsFinishQuiz.class) != null) {
                    // Needed so that private bean fields can be read without
                    // IllegalAccessException.
                    field.setAccessible(true);
                    // getInt only accepts a primitive field that widens to int; a boxed Integer
                    // field makes it throw IllegalArgumentException.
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
                    // The cast throws ClassCastException if the annotated field is not a String; a
                    // null value simply stays null.
                    quizUrl = (String )field.get(t);
                }

                if (field.getAnnotation(SelftestUrl.class) != null) {
                    field.setAccessible(true);
                    selftestUrl = (String )field.get(t);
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
                    isTryToLearn = field.getInt(t);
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
                if (field.getAnnotation(ResId.class) != null) {
                    field.setAccessible(true);
                    resId = (String) field.get(t);
                }
                if (field.getAnnotation(VideoType.class) != null) {
                    field.setAccessible(true);
                    videoType = (String) field.get(t);
                }
                if (field.getAnnotation(Device.class) != null) {
                    field.setAccessible(true);
                    deviceArr = (String) field.get(t);
                }
                if (field.getAnnotation(DownVideoId.class) != null) {
                    field.setAccessible(true);
                    downVideoId = (String) field.get(t);
                }
                if (field.getAnnotation(StudyState.class) != null) {
                    field.setAccessible(true);
                    studyState = (String) field.get(t);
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
                    courseGrade = field.getInt(t);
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
                    learnerCode = (String) field.get(t);
                }
                if (field.getAnnotation(IsPrepare.class) != null) {
                    field.setAccessible(true);
                    isPrepare = field.getInt(t);
                }
                if (field.getAnnotation(PrepareDate.class) != null) {
                    field.setAccessible(true);
                    prepareDate = (String) field.get(t);
                }
                if (field.getAnnotation(Sign.class) != null) {
                    field.setAccessible(true);
                    sign = (String) field.get(t);
                }
            }
            // The arguments are positional and many share a type, so their order must match the
            // Node constructor exactly; swapping two Strings would still compile.
            node = new Node(id, pId, label, downVideoId, studyState, courseGenre, courseGrade, isVob, changeStatus, vobType, roomNo,
                    learnerCode, isChildElement, isTryToLearn, vobTimeBucket, tryTolearnUrl, isFinishQuiz, isFinishSelftests, courseElementType,
                    quizUrl, selftestUrl, isPrepare, prepareDate, sign, resId, videoType, deviceArr);
            nodes.add(node);
        }

        /**
         * 遍历所有的Node，将父子关系赋值
         */
        for (int i = 0; i < nodes.size(); i++) {
            // Each unordered pair is compared once (j starts at i+1), so either branch must handle
            // the parent appearing before or after the child. Example: [B(id 2, pId 1), A(id 1,
            // pId 0)]: n=B, m=A, m.pId 0 is not 2, but m.id 1 equals n.pId 1, so A gains child B.
            // Children end up in the same relative order as in the input.
            Node n = nodes.get(i);
            for (int j = i+1; j < nodes.size(); j++) {
                Node m = nodes.get(j);
                if (m.getpId() == n.getId()) {
                    n.getChildren().add(m);
                    m.setParent(n);
                } else if (m.getId() == n.getpId()) {
                    m.getChildren().add(n);
                    n.setParent(m);
                }
            }
        }

        // Still in input order, not tree order; getSortedNodes produces the display order.
        return nodes;
    }

    /**
     * 对结点进行排序
     */
    public static<T> List<Node> getSortedNodes(List<T> datas, int defaultExpandLevel)
            throws IllegalArgumentException, IllegalAccessException {
        List<Node> result = new ArrayList<Node>();
        List<Node> nodes = convertDatas2Nodes(datas);
        // 拿到根节点
        List<Node> rootNodes = getRootNodes(nodes);
        // Levels start at 1: defaultExpandLevel 0 expands nothing, 1 expands only the roots.
        for (Node node : rootNodes) {
            addNode(result, node, defaultExpandLevel, 1);
        }
        // Pre-order result: for root A with children B and C, where B has child D, the list is [A,
        // B, D, C].
        return result;
    }

    /**
     * 把一个节点上的所有的内容都挂上去
     */
    private static void addNode(List<Node> nodes, Node node, int defaultExpandLevel, int currentLevel) {
        // The node goes in before its children, which is what puts every subtree right after its
        // parent.
        nodes.add(node);
        // With defaultExpandLevel 2, roots (level 1) and their children (level 2) are expanded and
        // grandchildren (level 3) are not. Only true is ever set here; other nodes keep whatever
        // expand state Node gives them.
        if (defaultExpandLevel >= currentLevel) {
            node.setExpand(true);
        }
        // Ends the recursion; leaves have no children to walk.
        if (node.isLeaf()) {
            return ;
        }
        for (int i = 0; i < node.getChildren().size(); i++) {
            // Children are visited in their stored order, one level deeper.
            addNode(nodes, node.getChildren().get(i), defaultExpandLevel, currentLevel+1);
        }
    }

    /**
     * 过滤出所有可见的Node
     */
    public static List<Node> filterVisibleNodes(List<Node> nodes){
        // Keeps the input order, so a pre-order list from getSortedNodes stays
        // parent-before-child.
        List<Node> visibleNodes = new ArrayList<Node>();
        for (Node node : nodes) {
            if (node.isRoot() || node.isParentExpand()) {
                visibleNodes.add(node);
            }
        }
        return visibleNodes;
    }

    /**
     * 从所有的Node中，过滤出根节点
     */
    private static List<Node> getRootNodes(List<Node> nodes) {
        // Linear scan; roots come out in the same order as in nodes.
        List<Node> root = new ArrayList<Node>();
        for (Node node : nodes) {
            if (node.isRoot()) {
                root.add(node);
            }
        }
        return root;
    }

}

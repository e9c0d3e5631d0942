/*
 * DBFlow access to VttInfo rows, each tied to an element id and a file name and carrying a type,
 * text content and an order. add inserts, update rewrites a matching row asynchronously, and three
 * queries read an element's rows in order, test whether an element-and-file row exists, or fetch a
 * row by file name alone.
 */
package com.dallevia.www.db.dao;

import com.dallevia.www.db.model.VttInfo;
import com.dallevia.www.db.model.VttInfo_Table;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.List;

public class VttInfoDAO {
    /**
     * Writes element id, type, file name, content and order, and does no lookup first;
     * queryExistsByElementIdAndUrl is the matching existence check.
     */
    public static void add(String id,String elementId, String type, String fileName, String vttContent,int order) {
        SQLite.insert(VttInfo.class)
        .columns(
                VttInfo_Table.elementId,
                VttInfo_Table.type,
                VttInfo_Table.fileName,
                VttInfo_Table.vttContent,
                VttInfo_Table.order
               )
        .values(elementId, type, fileName,vttContent, order)
        .execute();
    }

    /**
     * 根据元素ID和文件名更新VTT内容
     *
     * @param elementId
     * @param fileName
     * @param content
     * @param order
     */
    public static void update(String elementId, String type,String fileName, String content, int order) {
        // Both where conditions must hold; async() queues the write on DBFlow's transaction queue,
        // so this returns before the row changes and an immediate read may still see the old
        // content.
        SQLite.update(VttInfo.class)
                .set(VttInfo_Table.type.eq(type),VttInfo_Table.vttContent.eq(content),VttInfo_Table.order.eq(order))
                .where(VttInfo_Table.elementId.eq(elementId), VttInfo_Table.fileName.eq(fileName))
                .async()
                .execute();
    }

    /**
     * 根据元素ID查询VTTs
     *
     * @param elementId
     * @return
     */
    public static List<VttInfo> queryVttsByElementId(String elementId) {
        // Ascending by order; an element with no rows gives an empty list.
        List<VttInfo> vttInfos = SQLite.select()
                             .from(VttInfo.class)
                             .where(VttInfo_Table.elementId.eq(elementId))
                             .orderBy(VttInfo_Table.order, true)
                             .queryList();
        return vttInfos;
    }

    /**
     * 根据元素ID和文件名查询VTTs
     *
     * @param elementId
     * @return
     */
    public static boolean queryExistsByElementIdAndUrl(String elementId, String fileName) {
        // True when at least one row matches both element id and file name.
        VttInfo vttInfos = SQLite.select()
                             .from(VttInfo.class)
                             .where(
                                     VttInfo_Table.elementId.eq(elementId),
                                     VttInfo_Table.fileName.eq(fileName)
                                   )
                             .querySingle();
        return vttInfos != null;
    }

    /**
     * 根据文件名查询VTT
     *
     * @param fileName
     * @return
     */
    public static VttInfo querySingleExistsByElementIdAndUrl(String fileName) {
        // Matches on file name alone, despite the method name; returns null when nothing matches,
        // and any one of the rows if several elements share the file name.
        VttInfo vttInfos = SQLite.select()
                .from(VttInfo.class)
                .where(VttInfo_Table.fileName.eq(fileName))
                .querySingle();
        return vttInfos;
    }
}

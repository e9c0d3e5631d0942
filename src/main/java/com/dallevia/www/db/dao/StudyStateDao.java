/*
 * Reads and writes StudyState rows, each holding a position, a state and two node ids, using
 * direct SQL statements without transactions.
 */
package com.dallevia.www.db.dao;

import com.dallevia.www.db.model.StudyState;
import com.dallevia.www.db.model.StudyState_Table;
import com.raizlabs.android.dbflow.sql.language.SQLite;

public class StudyStateDao {
    /**
     * 按状态查询学习状态
     */
    public static StudyState querySingle(int state) {
        // Returns one row with this state, or null if there is none. Which row comes back when
        // several share the state is not fixed here.
        return SQLite.select().from(StudyState.class).where(StudyState_Table.state.eq(state)).querySingle();
    }


    /**
     * 按节点查询学习状态
     */
    public static StudyState querySingle(int pid, int cid) {
        // The first argument is matched against nodeId and the second against pId.
        return SQLite.select().from(StudyState.class).where(StudyState_Table.nodeId.eq(pid)).and(StudyState_Table.pId.eq(cid)).querySingle();
    }

    /**
     * 章节点击
     *
     * @param id
     * @param state
     */
    public static void updateState(int id, int state) {
        // Targets a single row by its id.
        SQLite.update(StudyState.class).set(StudyState_Table.state.eq(state))
                .where(StudyState_Table.id.eq(id)).execute();
    }

    /**
     * 其他点击
     *
     * @param id
     * @param state
     */
    public static void updateElementState(int id, int state) {
        // Targets rows by nodeId, so every row sharing that nodeId gets the new state.
        SQLite.update(StudyState.class).set(StudyState_Table.state.eq(state))
                .where(StudyState_Table.nodeId.eq(id)).execute();
    }

    /**
     * 学习状态保存
     */
    public static void add(int position, int state, int nodeId, int pId) {
        SQLite.insert(StudyState.class)
                .columns(StudyState_Table.position, StudyState_Table.state, StudyState_Table.nodeId,
                        StudyState_Table.pId)
                .values(position, state, nodeId, pId).execute();

    }
}

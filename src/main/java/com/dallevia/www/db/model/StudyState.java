/*
 * Plain DBFlow model whose public int fields map one-to-one to StudyState_Table columns.
 */
package com.dallevia.www.db.model;

import com.raizlabs.android.dbflow.structure.BaseModel;

public class StudyState extends BaseModel {
    public int id;
    public int position;
    public int state;
    public int nodeId;
    public int pId;
}

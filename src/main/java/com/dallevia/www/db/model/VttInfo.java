/*
 * Holds one stored subtitle file as a database row: file name as key, type, element id, raw text
 * and order.
 */
package com.dallevia.www.db.model;

import com.raizlabs.android.dbflow.structure.BaseModel;

public class VttInfo extends BaseModel {

    public String fileName; //文件名（主键）

    public String type; // 文件类型

    public String elementId;  // 元数据的elementId

    public String vttContent;  // Vtt文件内容体（原始文件内容保存为String）

    public int order;  //元数据顺序

}

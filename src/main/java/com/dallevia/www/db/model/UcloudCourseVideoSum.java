/*
 * BaseModel with public fields: an int id, course, user, name, image and end-date strings, and two
 * int counters.
 */
package com.dallevia.www.db.model;

import com.raizlabs.android.dbflow.structure.BaseModel;

public class UcloudCourseVideoSum extends BaseModel {

    public int id;

    public String coursecode;

    public String userid;

    public String name;

    public String courseimg;

    public String learnEndDate;

    public int downloadednum;

    public int downloadingnum;

}

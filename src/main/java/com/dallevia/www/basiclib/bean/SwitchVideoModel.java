/*
 * Menu entries have no setters, so each one is fixed once constructed. Items that are not speed
 * items keep the 1.0f speed.
 */
package com.dallevia.www.basiclib.bean;

/**
 * 播放器菜单的一项：清晰度、倍速或字幕。name是显示的文字，id是该项的编码
 * （清晰度编码、字幕序号），倍速项另有播放速度
 */
public class SwitchVideoModel extends Entity {

    private String id;
    private String name;
    private float speed = 1.0f;

    /**
     * 清晰度、字幕项
     *
     * @param name 显示的文字，如"普通"
     * @param id   编码，如"0"
     */
    public SwitchVideoModel(String name, String id) {
        // The argument order is name then id, the reverse of the speed constructor; speed keeps
        // its 1.0f default.
        this.name = name;
        this.id = id;
    }

    /**
     * 倍速项
     *
     * @param id    序号
     * @param name  显示的文字，如"1.25x"
     * @param speed 播放速度，如1.25f
     */
    public SwitchVideoModel(String id, String name, float speed) {
        this.id = id;
        this.name = name;
        this.speed = speed;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public float getSpeed() {
        return speed;
    }

    /**
     * 列表（如ArrayAdapter）直接显示名称
     */
    @Override
    public String toString() {
        return name;
    }
}

package com.dallevia.www.basiclib.bean;

import java.io.Serializable;

/**
 * 数据值
 *
 */
public class Entity implements Serializable {
}

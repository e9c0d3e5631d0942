/*
 * Empty marker base class; subclasses inherit Serializable from it.
 */
package tellarex.beiwai.com.linecourseorg.bean;

import java.io.Serializable;

public class Entity implements Serializable {
}

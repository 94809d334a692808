/*
 * Holds one stored event read back for a report body; dbId is transient, so serialization leaves
 * it out.
 */
package com.alvalia.ds.trace.model;

import java.util.Map;

/**
 * 事件
 */
public class BodyVar {
    public String eventId;
    public String systemId;
    public Map extendArgs;//定义不同事件的扩展事件类
    public String eventTime;
    public String eventType;
    public String referrer;
    public transient int dbId;
}

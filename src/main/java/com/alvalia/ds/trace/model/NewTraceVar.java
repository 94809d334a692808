/*
 * Report payload pairing one header with a list of event bodies.
 */
package com.alvalia.ds.trace.model;

import java.util.List;

public class NewTraceVar {
    public HeaderVar header;
    public List<BodyVar> body;
}

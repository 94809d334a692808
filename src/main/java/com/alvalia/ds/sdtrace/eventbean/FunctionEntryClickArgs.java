/*
 * Holds two string arguments for a function-entry click; the explicit constructor assigns nothing,
 * so both start null.
 */
package com.alvalia.ds.sdtrace.eventbean;

public class FunctionEntryClickArgs {
    public String et;//二级功能唯一id_功能名称
    public String ft;//功能栏目

    public FunctionEntryClickArgs() {
    }
}

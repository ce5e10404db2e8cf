/*
 * Holds, as a constant, the full name of the custom JPUSH_MESSAGE permission.
 */
package cn.com.telvabex.interestgroup;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE = "cn.com.telvabex.interestgroup.jiaxin.permission.JPUSH_MESSAGE";
    }
}

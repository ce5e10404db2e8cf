// Stand-in for the PermissionDenied annotation of the MPermissions library (com.zhy:mpermission),
// which no registry serves. Marks the method that runs when the request with this code is denied;
// the committed X$$PermissionProxy classes call those methods.
package com.zhy.m.permission;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.METHOD)
public @interface PermissionDenied {
    int value();
}

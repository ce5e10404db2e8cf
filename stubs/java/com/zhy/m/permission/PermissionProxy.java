// Stand-in for the PermissionProxy interface of the MPermissions library (com.zhy:mpermission),
// which no registry serves. Implemented by the committed X$$PermissionProxy classes.
package com.zhy.m.permission;

public interface PermissionProxy<T> {
    void grant(T source, int requestCode);

    void denied(T source, int requestCode);

    void rationale(T source, int requestCode);

    boolean needShowRationale(int requestCode);
}

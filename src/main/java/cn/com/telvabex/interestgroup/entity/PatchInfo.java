package cn.com.telvabex.interestgroup.entity;

import java.io.Serializable;

/**
 * Serializable bean for one server property, read by name.
 */
public class PatchInfo implements Serializable {

    private String propertyName;
    private String propertyValue;

    public String getPropertyValue() {
        return propertyValue;
    }
}

/*
 * Holds a list in one Serializable object; with Java serialization, the list and every element
 * must also be serializable when the extra is written.
 */
package cn.com.telvabex.enersunlibrary.viewmodel;

import java.io.Serializable;
import java.util.List;

/**
 * Carries a list through an Intent extra.
 */
public class SerializableList<T> implements Serializable {
    private static final long serialVersionUID = 1L;

    private List<T> lis;

    public List<T> getLis() {
        return lis;
    }

    public void setLis(List<T> lis) {
        this.lis = lis;
    }
}

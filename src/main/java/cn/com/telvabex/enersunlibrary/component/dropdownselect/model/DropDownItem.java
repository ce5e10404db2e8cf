package cn.com.telvabex.enersunlibrary.component.dropdownselect.model;

import java.io.Serializable;

/**
 * One row of DropDownListActivity: the text shown and the value returned when it is checked.
 */
public class DropDownItem implements Serializable {
    private static final long serialVersionUID = 1L;

    private String text;
    private Serializable value;

    public DropDownItem(String text, Serializable value) {
        this.text = text;
        this.value = value;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public Serializable getValue() {
        return value;
    }

    public void setValue(Serializable value) {
        this.value = value;
    }
}

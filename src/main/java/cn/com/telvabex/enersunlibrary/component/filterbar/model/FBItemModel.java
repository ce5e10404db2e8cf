package cn.com.telvabex.enersunlibrary.component.filterbar.model;

/**
 * One row of a filter bar: its text, an optional icon (0 for none) and the value it stands for.
 * Two rows with the same text, icon and value are equal.
 */
public class FBItemModel {
    private String text;
    private int resIcon;
    private Object value;

    public FBItemModel(String text, Object value) {
        this(text, 0, value);
    }

    public FBItemModel(String text, int resIcon, Object value) {
        this.text = text;
        this.resIcon = resIcon;
        this.value = value;
    }

    public String getText() {
        return text;
    }

    public int getResIcon() {
        return resIcon;
    }

    public Object getValue() {
        return value;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof FBItemModel)) return false;
        FBItemModel other = (FBItemModel) o;
        return resIcon == other.resIcon
                && (text == null ? other.text == null : text.equals(other.text))
                && (value == null ? other.value == null : value.equals(other.value));
    }

    @Override
    public int hashCode() {
        int h = text == null ? 0 : text.hashCode();
        h = 31 * h + resIcon;
        return 31 * h + (value == null ? 0 : value.hashCode());
    }
}

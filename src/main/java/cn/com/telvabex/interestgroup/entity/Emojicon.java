package cn.com.telvabex.interestgroup.entity;

import java.io.Serializable;

/**
 * One cell of the emoji panel: either an emoji text, or a drawable (icon) such as the delete key.
 */
public class Emojicon implements Serializable {

    private int icon;//图标资源id，表情为0
    private String emoji;//表情文字

    private Emojicon() {
    }

    /**
     * Emoji above 0xFFFF take two Java chars (a surrogate pair).
     */
    public static Emojicon fromCodePoint(int codePoint) {
        Emojicon emojicon = new Emojicon();
        emojicon.emoji = new String(Character.toChars(codePoint));
        return emojicon;
    }

    public static Emojicon fromChar(char ch) {
        Emojicon emojicon = new Emojicon();
        emojicon.emoji = Character.toString(ch);
        return emojicon;
    }

    /**
     * A drawable cell with the code point value as its text; a value of 0 gives no text (the
     * delete key).
     */
    public static Emojicon fromResource(int icon, int value) {
        Emojicon emojicon = new Emojicon();
        emojicon.icon = icon;
        emojicon.emoji = value == 0 ? "" : new String(Character.toChars(value));
        return emojicon;
    }

    public int getIcon() {
        return icon;
    }

    public String getEmoji() {
        return emoji;
    }
}

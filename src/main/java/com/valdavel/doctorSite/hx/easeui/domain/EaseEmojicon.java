package com.valdavel.doctorSite.hx.easeui.domain;

/**
 * One emoji or big expression: its picture, the text it stands for and, for big expressions, the
 * name and identity code sent with the message.
 */
public class EaseEmojicon {
    public enum Type {
        NORMAL,
        BIG_EXPRESSION
    }

    private final int icon;
    private final String emojiText;
    private final Type type;
    /**
     * Name and identityCode stay null for a plain emoji built with the three-argument constructor.
     */
    private String name;
    private String identityCode;
    private String iconPath;

    public EaseEmojicon(int icon, String emojiText, Type type) {
        this.icon = icon;
        this.emojiText = emojiText;
        this.type = type;
    }

    /**
     * For big expressions: name becomes the "[name]" text and identityCode the em_expression_id
     * attribute.
     */
    public EaseEmojicon(int icon, String emojiText, Type type, String name, String identityCode) {
        this(icon, emojiText, type);
        this.name = name;
        this.identityCode = identityCode;
    }

    public int getIcon() {
        return icon;
    }

    public String getIconPath() {
        return iconPath;
    }

    public String getEmojiText() {
        return emojiText;
    }

    public Type getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getIdentityCode() {
        return identityCode;
    }
}

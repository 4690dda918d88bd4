/*
 * Read-only holder for one Getui pass-through message: a numeric type and a nested title/text
 * pair.
 */
package com.bralevo.bean;

/**
 * 个推透传消息：type 为 200 时显示通知
 */
public class GTPush {
    private int type;
    private Data data;

    public int getType() {
        return type;
    }

    public Data getData() {
        return data;
    }

    /**
     * The title and text that a notification would show.
     */
    public static class Data {
        private String title;
        private String text;

        public String getTitle() {
            return title;
        }

        public String getText() {
            return text;
        }
    }
}

/*
 * Data holder for one review of a business: who wrote it, with name and avatar, a numeric score,
 * the text and the time. Reads go through getters. order_id and uid can only be written, because
 * no getter exists for them.
 */
package com.garbenor.rwxchina.aichediandian.bean;

/**
 * 商家评论。
 */
public class BusComment {
    /**
     * Has a setter but no getter, so code can store this through the class but not read it back
     * through it; the same holds for uid.
     */
    private int order_id;
    private int uid;
    private String user_name;
    private String head_portrait;
    /**
     * Stored exactly as given; nothing here limits it to a range, and it reads as 0 if never set.
     */
    private int score;
    private String comment_content;
    /**
     * Kept as the raw text given, with no parsing or format check.
     */
    private String comment_time;

    public void setOrder_id(int order_id) {
        this.order_id = order_id;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getHead_portrait() {
        return head_portrait;
    }

    public void setHead_portrait(String head_portrait) {
        this.head_portrait = head_portrait;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public String getComment_content() {
        return comment_content;
    }

    public void setComment_content(String comment_content) {
        this.comment_content = comment_content;
    }

    public String getComment_time() {
        return comment_time;
    }

    public void setComment_time(String comment_time) {
        this.comment_time = comment_time;
    }
}

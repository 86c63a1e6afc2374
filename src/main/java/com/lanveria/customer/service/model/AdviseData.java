/*
 * Collects the comment form's fields; submitAdvise sends all of them except the local picture
 * list, and toString writes every field as JSON, the draft form CommentHistoryPrefs keeps.
 */
package com.lanveria.customer.service.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A comment being written: what submitAdvise sends, and as JSON the draft the form restores.
 */
public class AdviseData {

    /**
     * Strings start empty rather than null, so a fresh object can be submitted and serialized with
     * every field present.
     */
    private String content = "";
    private String phone = "";
    private String mail = "";
    /**
     * 0 until set.
     */
    private int adviseType;
    /** JSON arrays of the uploaded picture URLs and of the local picture URIs. */
    private String advisePics = "";
    private String adviseTmpPics = "";

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getMail() {
        return mail;
    }

    public void setMail(String mail) {
        this.mail = mail;
    }

    public int getAdviseType() {
        return adviseType;
    }

    public void setAdviseType(int adviseType) {
        this.adviseType = adviseType;
    }

    public String getAdvisePics() {
        return advisePics;
    }

    public void setAdvisePics(String advisePics) {
        this.advisePics = advisePics;
    }

    /**
     * Has no getter; the value appears only in toString's JSON.
     */
    public void setAdviseTmpPics(String adviseTmpPics) {
        this.adviseTmpPics = adviseTmpPics;
    }

    @Override
    public String toString() {
        // The picture fields are held as strings, so the JSON carries them as quoted text, not
        // nested arrays; a fresh object gives "" for content, phone, mail and both picture fields,
        // and 0 for advise_type.
        JSONObject json = new JSONObject();
        try {
            json.put("content", content).put("phone", phone).put("mail", mail)
                    .put("advise_type", adviseType).put("advise_pics", advisePics)
                    .put("advise_tmp_pics", adviseTmpPics);
        } catch (JSONException e) {
            // JSONException is checked and must be caught; if it is thrown, the object built so
            // far is still returned.
            e.printStackTrace();
        }
        return json.toString();
    }
}

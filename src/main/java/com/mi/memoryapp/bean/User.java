/*
 * A plain holder for one user's profile: account name, true name, phone, images, birthday, sex,
 * two ID-card image URLs, a tip receive time and an int id. Unlike the sibling beans it does not
 * extend BaseBean. UserInfoBean carries it as its RetDateInfoS payload. Every string is null and
 * Users_id is 0 until set.
 */
package com.mi.memoryapp.bean;

public class User {

    private String TipReceiveTime;
    private String Users_Images;
    private String Users_telphone;
    private String Users_name;
    private String Archive_Sex;
    private String Archive_ImageUrl;
    private String Archive_IDCardImageUrlF;
    private String Users_truename;
    /**
     * The birthday is held as a string with no format check.
     */
    private String Archive_Birthday;
    private String Archive_IDCardImageUrlZ;
    /**
     * The only non-string field; it reads as 0 until set.
     */
    private int Users_id;

    public String getTipReceiveTime() {
        return TipReceiveTime;
    }

    /**
     * Each parameter name differs from its field name only in the case of the first letter, so the
     * bare name on the left refers to the field. If the parameter were renamed to match the field
     * exactly, this line would assign the parameter to itself and the field would never change.
     */
    public void setTipReceiveTime(String tipReceiveTime) {
        TipReceiveTime = tipReceiveTime;
    }

    public String getUsers_Images() {
        return Users_Images;
    }

    public void setUsers_Images(String users_Images) {
        Users_Images = users_Images;
    }

    public String getUsers_telphone() {
        return Users_telphone;
    }

    public void setUsers_telphone(String users_telphone) {
        Users_telphone = users_telphone;
    }

    public String getArchive_ImageUrl() {
        return Archive_ImageUrl;
    }

    public void setArchive_ImageUrl(String archive_ImageUrl) {
        Archive_ImageUrl = archive_ImageUrl;
    }

    public int getUsers_id() {
        return Users_id;
    }

    public void setUsers_id(int users_id) {
        Users_id = users_id;
    }

    public String getArchive_Sex() {
        return Archive_Sex;
    }

    public void setArchive_Sex(String archive_Sex) {
        Archive_Sex = archive_Sex;
    }

    public String getUsers_name() {
        return Users_name;
    }

    public void setUsers_name(String users_name) {
        Users_name = users_name;
    }

    public String getArchive_IDCardImageUrlF() {
        return Archive_IDCardImageUrlF;
    }

    public void setArchive_IDCardImageUrlF(String archive_IDCardImageUrlF) {
        Archive_IDCardImageUrlF = archive_IDCardImageUrlF;
    }

    public String getUsers_truename() {
        return Users_truename;
    }

    public void setUsers_truename(String users_truename) {
        Users_truename = users_truename;
    }

    public String getArchive_Birthday() {
        return Archive_Birthday;
    }

    public void setArchive_Birthday(String archive_Birthday) {
        Archive_Birthday = archive_Birthday;
    }

    public String getArchive_IDCardImageUrlZ() {
        return Archive_IDCardImageUrlZ;
    }

    public void setArchive_IDCardImageUrlZ(String archive_IDCardImageUrlZ) {
        Archive_IDCardImageUrlZ = archive_IDCardImageUrlZ;
    }
}

/*
 * Maps the UserTable database table to a model with one row per account, holding the uid, login
 * token, encoded password and profile values. Two static queries find rows: the current signed-in
 * user by type, and a user by uid. Setters change only the object in memory; the row is written
 * when the inherited save is called.
 */
package com.bradavan.szyplug.db;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;

/**
 * 用户表。type 1 is the signed-in user; logout keeps the row and sets type 2.
 */
@Table(name = "UserTable")
public class UserTable extends Model {

    /**
     * ActiveAndroid uses this no-argument constructor to build the rows it loads from the table.
     */
    public UserTable() {
    }

    /**
     * The newest type-1 row, or null when nobody is signed in.
     */
    public static UserTable getCurrentUser() {
        // Id DESC picks the most recently inserted type-1 row when more than one exists.
        return new Select().from(UserTable.class).
                where("type = ?", 1).
                orderBy("Id DESC").
                executeSingle();
    }

    public static UserTable getUserByUid(String uid) {
        // executeSingle returns the first matching row, or null when no row has this uid; the
        // query sets no order among rows that share a uid.
        return new Select().from(UserTable.class).
                where("uid = ?", uid).
                executeSingle();
    }

    @Column(name = "uid")
    public String uid;
    @Column(name = "userName")
    private String userName;
    @Column(name = "password")
    private String password; //AES编码后的密码
    @Column(name = "token")
    private String token;
    @Column(name = "type")
    private int type; //1:已登录 2:已退出
    @Column(name = "nick")
    private String nick;
    @Column(name = "sex")
    private String sex; //"2"女
    @Column(name = "birth")
    private String birth; //yyyy-MM-dd
    @Column(name = "height")
    private String height;
    @Column(name = "weight")
    private String weight;
    @Column(name = "icon")
    private String icon;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getBirth() {
        return birth;
    }

    public void setBirth(String birth) {
        this.birth = birth;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}

/*
 * Realm-persisted login record; the repository reads it by copying fields into new objects and
 * inserts unmanaged ones with copyToRealm.
 */
package com.dalvetix.pm.model;

import io.realm.RealmObject;

/**
 * Stored account record; every field is a plain string except the integer type and the favorite flag.
 */
public class Account extends RealmObject{

    /**
     * Title is the lookup key in the repository's equalTo queries.
     */
    private String title;
    private int type;
    private String note;
    private String password;
    private String account;
    private boolean favorite;

    public Account() {
        // require literal zero-arg constructor
    }

    /**
     * Argument order is title, type, account, password, note, which differs from the field order;
     * favorite keeps its default false.
     */
    public Account(String title, int type, String account, String password, String note) {
        this.title = title;
        this.type = type;
        this.note = note;
        this.password = password;
        this.account = account;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getNote() {
        return note;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getPassword() {
        return password;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getAccount() {
        return account;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

}

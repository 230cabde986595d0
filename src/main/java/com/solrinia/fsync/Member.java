/*
 * Holds a member's name, alias and email, plus an optional added time, exposing them only through
 * getters.
 */
package com.solrinia.fsync;

import java.util.Date;

public class Member {
    public Member(String name, String alias, String email) {
        this.name_ = name;
        this.alias_ = alias;
        this.email_ = email;
    }

    public Member(String name, String alias, String email, Date addedTime) {
        this.name_ = name;
        this.alias_ = alias;
        this.email_ = email;
        this.addedTime_ = addedTime;
    }

    public Date getAddedTime() {
        return addedTime_;
    }

    public String getAlias() {
        return alias_;
    }

    public String getEmail() {
        return email_;
    }

    public String getName() {
        return name_;
    }

    protected String name_;
    protected String alias_;
    protected String email_;
    /**
     * Stays null when the three-argument constructor is used, so callers of getAddedTime must
     * handle null.
     */
    protected Date addedTime_ = null;
}

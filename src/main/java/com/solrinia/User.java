/*
 * Record of a user's id, email, name, alias and mobile number. The no-argument constructor leaves
 * all five fields null, so every getter returns null on such an instance unless a subclass sets
 * them.
 */
package com.solrinia;

public class User {
	protected String id_;
	protected String email_;
	protected String name_;
	protected String alias_;
	protected String mobile_;
	
    public User() {
    	id_ = null;
    	email_ = null;
    	name_ = null;
    	alias_ = null;
    	mobile_ = null;
    }
    
	public User(String id, String email, String name, String alias, String mobile) {
		id_ = id;
		email_ = email;
		name_ = name;
		alias_ = alias;
		mobile_ = mobile;
	}
	
	public String getAlias() { return alias_; }
	public String getEmail() { return email_; }
	public String getId() { return id_; }
	public String getMobile() { return mobile_; }
	public String getName() { return name_; }
}

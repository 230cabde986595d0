package com.solrinia.fsync;

import com.solrinia.Syncable;
import com.solrinia.YException;

import java.util.Date;

/**
 * Link class which represents public link information
 */
public abstract class Link extends Syncable {
    /**
     * Remove protects
     */
    public abstract void clearSet() throws YException;
    
    /**
     * Get expiration
     * @throws YException
     */
    public abstract Date getExpiration() throws YException;
    
    /**
     * Get max download count
     */
    public abstract int getNumDownload();
    
    /**
     * Get password
     */
    public abstract String getPassword();
    
    /**
     * Get protect type
     * @return protect type
     */
    public abstract Link.ProtectType getProtectType();
    
    /**
     * Get security answer
     */
    public abstract String getSecurityAnswer();
    /**
     * Get security question
     */
    public abstract String getSecurityQuestion();
    
    /**
     * Get the target of the link
     * @return null if the target is not cached
     */
    public abstract FSObject getTarget();
    
    /**
     * Get public link URL
     */
    public abstract String getUrl();
    
    /**
     * Remove the public link
     */
    public abstract void remove() throws YException;
    
    /**
     * Set link expiration
     * @param exp
     */
    public abstract void setExpiration(Date exp) throws YException;
    
    /**
     * Set link maximum download count limit.
     * @param num
     */
    public abstract void setNumDownload(int num);
    
    /**
     * Protect link with password
     * @param pwd password string
     */
    public abstract void setPassword(String pwd);
    
    /**
     * Protect link with security question and answer
     * @param question security question
     * @param answer security answer
     */
    public abstract void setSecurityQuestion(String question, String answer);

    /**
     * Public link PROTECT_TYPE
     */
    public enum ProtectType {
        /** none protected */
        PROTECT_NONE,
        /** password protected */
        PROTECT_PASSWORD,
        /** security question protected */
        PROTECT_QUESTION,
        /** max download count protected */
        PROTECT_DOWNLOAD,
        /** expiration protected */
        PROTECT_EXPIRATION
    }
}

/*
 * Plain holder for one revision's attributes: mostly strings plus the committer. The constructor
 * copies its arguments into public fields in argument order.
 */
package com.solrinia.jni;

import com.solrinia.User;

public class DummyRevision {
    public String rev_;
    public String size_;
    public String srcDev_;
    public User committer_;
    public String digAlg_;
    public String hash_;
    /**
     * Times and size are stored as unparsed strings, exactly as received.
     */
    public String createdTime_;
    public String modTime_;

    public DummyRevision(String rev, String size, String srcDev, User committer, String digAlg, String hash,
                         String createdTime, String modTime) {
        rev_ = rev;
        size_ = size;
        srcDev_ = srcDev;
        committer_ = committer;
        digAlg_ = digAlg;
        hash_ = hash;
        createdTime_ = createdTime;
        modTime_ = modTime;
    }
};

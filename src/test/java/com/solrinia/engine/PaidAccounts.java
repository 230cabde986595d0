package com.solrinia.engine;

/**
 * For the tests alone: the cloud stand-in answers every account unpaid (sign-in answers
 * ERR_USER_UNPAID) unless it is marked paid here.
 */
public final class PaidAccounts {

    private PaidAccounts() {
    }

    /** The account with this email, now or once it is signed up, is paid for; returns the email. */
    public static String mark(String email) {
        synchronized (Server.class) {
            Server.paid.add(email.trim().toLowerCase());
        }
        return email;
    }

    /** The account's plan has expired: sign-in answers unpaid again. */
    public static void expire(String email) {
        synchronized (Server.class) {
            Server.paid.remove(email.trim().toLowerCase());
        }
    }
}

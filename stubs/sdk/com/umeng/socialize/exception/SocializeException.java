// Stand-in for the Umeng social SDK (not served by any registry): why a sign-in failed.
package com.umeng.socialize.exception;

public class SocializeException extends Exception {

    public SocializeException(String message) {
        super(message);
    }
}

package com.fenrilio.helper.sign;

class SignUrl {
    /**
     * Default value of the Url annotation.
     */
    public static final String VALUE = "5108b21c6db85f8209a51a177a81296a";
}

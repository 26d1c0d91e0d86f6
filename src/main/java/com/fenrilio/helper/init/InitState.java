/*
 * State codes for the check; INIT equals InitInfo's default read.
 */
package com.fenrilio.helper.init;

public interface InitState {

    int INIT=-1;
    int OFF=0;
    int ON=1;

}

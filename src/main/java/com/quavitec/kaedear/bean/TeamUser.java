/*
 * Holds one member's uId, name and url, with talking and leader flags. The two-argument
 * constructor sets only uId and isTalking.
 */
package com.quavitec.kaedear.bean;

public class TeamUser {
    public String uId;
    public boolean isTalking = false;
    public String name;
    public String url ;
    public boolean isLeader ;
    public TeamUser(String uId, boolean isTalking) {
        this.uId = uId;
        this.isTalking = isTalking;
    }
    public TeamUser(){

    }

}

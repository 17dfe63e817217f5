/*
 * Plain holder for a team name, an int time and a date string, with no logic.
 */
package com.quavitec.kaedear.bean;

public class IntercomBean {

    public String teamName;
    public int time;
    public String date;
}

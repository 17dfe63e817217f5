/*
 * Holds a team's id, name, code, creatUId and creatTime strings, plus its TeamUser member list.
 */
package com.quavitec.kaedear.bean;

import java.util.List;

public class TeamInfo {

    public String teamId;
    public String name;
    public String creatUId;
    public String code;
    public String creatTime;
    public List<TeamUser> members;
}

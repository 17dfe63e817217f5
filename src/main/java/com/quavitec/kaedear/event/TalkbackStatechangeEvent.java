/*
 * Records a talk state change from pervState to newState. error starts as TalkError.ERROR_OK and
 * message starts as an empty string, not null, until a caller changes them.
 */
package com.quavitec.kaedear.event;

import app.team.TalkError;
import app.team.TalkState;

//对讲状态发生变化
public class TalkbackStatechangeEvent {
    public TalkState pervState;
    public TalkState newState;
    public TalkError error = TalkError.ERROR_OK;
    public String message = "";

    public TalkbackStatechangeEvent(TalkState pervState, TalkState newState){
        this.pervState = pervState;
        this.newState = newState;
    }
}

/*
 * Holds a token string; the no-argument constructor leaves it null.
 */
package com.quavitec.kaedear.event;

public class TokenRefreshEvent {

    public String token;

    public TokenRefreshEvent() {
    }

    public TokenRefreshEvent(String token) {
        this.token = token;
    }
}

/*
 * Request holder for three Strings: a session token, a poll id and a choice value, each null until
 * its setter runs.
 */
package com.ixnoria.vivamax.bean;

public class PostPollRequest {


    private String sessionToken;

    public String getPollId() {
        return pollId;
    }

    public void setPollId(String pollId) {
        this.pollId = pollId;
    }

    /**
     * The fields are declared between the accessors rather than grouped at the top; the order has
     * no effect on behaviour.
     */
    private String pollId;

    public String getChoiceValue() {
        return choiceValue;
    }

    public void setChoiceValue(String choiceValue) {
        this.choiceValue = choiceValue;
    }

    private String choiceValue;


    public String getSessionToken() {
        return sessionToken;
    }

    public void setSessionToken(String sessionToken) {
        this.sessionToken = sessionToken;
    }
}

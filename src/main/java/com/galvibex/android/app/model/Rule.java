package com.galvibex.android.app.model;

/**
 * A RelativeLayout rule: a verb, with the anchor view id for the verbs that take one.
 */
public class Rule {

    private final int verb;
    private final int anchor;
    private final boolean hasAnchor;

    public Rule(int verb) {
        this.verb = verb;
        this.anchor = 0;
        this.hasAnchor = false;
    }

    public Rule(int verb, int anchor) {
        this.verb = verb;
        this.anchor = anchor;
        this.hasAnchor = true;
    }

    public boolean hasAnchorView() {
        return hasAnchor;
    }

    public int getVerb() {
        return verb;
    }

    public int getAnchor() {
        return anchor;
    }
}

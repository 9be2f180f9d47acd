/*
 * Pairs a game id and a release number with a status string, in a form Java serialization can
 * store. The two-argument constructor leaves status null until setStatus is called. The class
 * holds two status constants but never checks status against them.
 */
package com.galvibex.android.app.model;

import java.io.Serializable;

/**
 * Class for capturing individual game statuses
 */
public class GameStatus implements Serializable {
    public static final String UP_TO_DATE = "UP_TO_DATE";
    public static final String DISABLED = "DISABLED";

    private int gameId;
    private String status;
    private int releaseNumber;

    public GameStatus() {
    }

    public GameStatus(int gameId, int releaseNumber) {
        this.gameId = gameId;
        this.releaseNumber = releaseNumber;
    }

    public int getGameId() {
        return gameId;
    }

    public int getReleaseNumber() {
        return releaseNumber;
    }

    public String getStatus() {
        return status;
    }

    public void setGameId(int gameId) {
        this.gameId = gameId;
    }

    public void setReleaseNumber(int releaseNumber) {
        this.releaseNumber = releaseNumber;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}

/*
 * Pairs a game with a score as one high-score entry.
 */
package com.galvibex.android.app.model

class GameHighScore(var game: NewGame, var score: Int)

package app.ads

/**
 * What a game page asks of the app through the legacy "gamee://" URLs that GameWebView catches:
 * each call gets the whole URL (the score URL ends in the score).
 */
interface WebViewCallback {
    fun receiveScore(url: String)
    fun gameIsReady(url: String)
    fun gameLoaded(url: String)
    fun gameStart(url: String)
    fun gameOver(url: String)
    fun requestController(url: String)
}

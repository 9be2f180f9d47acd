/*
 * Bridges the app to a game page hosted in a GameWebView, using one of two message styles chosen
 * by the newGameeJavaScript flag that initGame stores. In the newer style, Request.Builder
 * (messages the app starts) and Response.Builder (answers to the game) fill private Gson-mapped
 * classes and serialize them to escaped JSON. sendScript then wraps that JSON in a javascript: URL
 * calling _triggerMessage, while the older style goes through the GameeJavaScript helpers. Both
 * paths run the WebView call on the main thread, blocking a background caller until it finishes.
 * The shared messageId counter is seeded by initGame and by some responses, and each app-initiated
 * request advances it first.
 */
package com.galvibex.android.app.utility.game

import android.os.Looper
import android.text.TextUtils
import com.galvibex.android.app.javascript.GameeJavaScript
import com.galvibex.android.app.javascript.GameeJavaScript2
import com.galvibex.android.app.model.Mission
import com.galvibex.android.app.model.Profile
import com.galvibex.android.app.model.SocialData
import com.galvibex.android.app.model.profile.NewApiProfile
import com.galvibex.android.app.view.game.GameWebView
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import app.log.Logger
import app.util.AppPrefs
import java.util.Locale

/**
 * Holds one WebView and the protocol state for it; usedWebView is a var and is read on every send,
 * so replacing it redirects all later messages while messageId keeps counting.
 */
class SendMessageHelper(var usedWebView: GameWebView) {

	/**
	 * Format template for the newer protocol: the escaped JSON replaces %s inside double quotes,
	 * so a built message {\"a\":1} becomes javascript:_triggerMessage("{\"a\":1}"), which the page
	 * evaluates as a call with the JSON text as its string argument.
	 */
	val SCRIPT = "javascript:_triggerMessage(\"%s\")"

	/**
	 * Last message id used with the game; app-initiated requests pre-increment it, so after
	 * initGame(5, true, …) startGame sends 6 and a following pauseGame sends 7.
	 */
	var messageId: Int = 0
	/**
	 * Chooses the protocol for every dual-path method; it stays false until initGame sets it, so
	 * before that those methods take the GameeJavaScript branch.
	 */
	var newGameeJavaScript: Boolean = false

	/**
	 * Serializes a request and loads it into the WebView; the Response overload below does the
	 * same with a response builder.
	 */
	private fun sendScript(requestBuilder: Request.Builder) {
		val jsonParams = requestBuilder.build()
		val script = String.format(Locale.ENGLISH, SCRIPT, jsonParams)

		Logger.log(script)

		// WebView methods must run on the main thread. Calling runBlocking on the main thread
		// while waiting on Dispatchers.Main would wait for the very thread it blocks, so the main
		// thread calls directly and only other threads hop over and wait until loadUrl returns.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			usedWebView.loadUrl(script)
		} else {
			runBlocking {
				withContext(Dispatchers.Main) {
					usedWebView.loadUrl(script)
				}
			}
		}
	}

	private fun sendScript(responseBuilder: Response.Builder) {
		val jsonParams = responseBuilder.build()
		val script = String.format(Locale.ENGLISH, SCRIPT, jsonParams)

		Logger.log(script)

		if (Looper.myLooper() == Looper.getMainLooper()) {
			usedWebView.loadUrl(script)
		} else {
			runBlocking {
				withContext(Dispatchers.Main) {
					usedWebView.loadUrl(script)
				}
			}
		}
	}

	/**
	 * Starts the newer protocol by answering the game's init message with platform, sound, locale,
	 * save state, country and mission fields. When newGameeJavaScript is false it only records the
	 * flag and sends nothing.
	 */
	fun initGame(messageId: Int, newGameeJavaScript: Boolean, soundEnabled: Boolean, gameContext: String, saveStateData: String, missionData: Mission?) {
		this.newGameeJavaScript = newGameeJavaScript

        if (newGameeJavaScript) {
            // Seeds the counter from the game's init message id, so later app requests continue
            // after it.
            this.messageId = messageId

			// Country falls back to "" when no user is logged in, and Replay(null, null)
			// serializes as an empty replayData object because Gson drops its null fields.
			val builder = Response.Builder()
				.setMessageId(messageId)
				.setPlatform("android")
				.setSoundEnabled(soundEnabled)
				.setEnvironment("production")
				.setGameContext(gameContext)
				.setLocale(Locale.getDefault().toString())
				.setSaveData(saveStateData)
				.setReplayData(Replay(null, null))
				.setCountry(Profile.getLoggedInUser()?.countryId ?: "")
				.setOldInitData()
				.setIncludeData(true)
				.setGems(AppPrefs.getIntOr("pref_user_gems", 0))

			// Without a mission, missionData stays null and is left out of the JSON.
			if (missionData != null) {
				builder.setMissionData(
					missionData.id,
					missionData.value,
					missionData.difficulty,
					missionData.difficultyData,
					missionData.levelMissionId,
					missionData.levelMissionConfig)
			}

			sendScript(builder)
		}
	}

	/**
	 * Clears the WebView cache, disk files included, before loading, so the game page is fetched
	 * again rather than served from an earlier cached copy.
	 */
	fun loadGame(gameUrl: String) {
		with(usedWebView) {
			clearCache(true)
			loadUrl(gameUrl)
		}
	}

	/**
	 * Only the newer protocol has a start request; with the older one this call does nothing.
	 */
	fun startGame() {
		if (newGameeJavaScript) {

			sendScript(Request.Builder()
				.setMethod(Method.START)
				.setIncludeData(true)
				.setMessageId(++messageId)
			)
		}
	}

	/**
	 * The newer protocol sends the same start request as startGame under a fresh id; the older one
	 * fires the restart event instead.
	 */
	fun restartGame() {
		if (newGameeJavaScript) {

			sendScript(Request.Builder()
				.setMethod(Method.START)
				.setMessageId(++messageId)
				.setIncludeData(true)
			)
		} else {
			if (Looper.myLooper() == Looper.getMainLooper()) {
				GameeJavaScript.sendRestartEvent(usedWebView)
			} else {
				runBlocking {
					withContext(Dispatchers.Main) {
						GameeJavaScript.sendRestartEvent(usedWebView)
					}
				}
			}
		}
	}

	/**
	 * Resumes through a resume request or the older unpause event, each on the main thread.
	 */
	fun continueGame() {
		if (newGameeJavaScript) {
			sendScript(Request.Builder()
				.setMethod(Method.RESUME)
				.setMessageId(++messageId)
			)
		} else {
			if (Looper.myLooper() == Looper.getMainLooper()) {
				GameeJavaScript.sendUnPauseEvent(usedWebView)
			} else {
				runBlocking {
					withContext(Dispatchers.Main) {
						GameeJavaScript.sendUnPauseEvent(usedWebView)
					}
				}
			}
		}
	}

	fun pauseGame() {
		if (newGameeJavaScript) {
			sendScript(Request.Builder()
				.setMethod(Method.PAUSE)
				.setMessageId(++messageId)
			)
		} else {
			if (Looper.myLooper() == Looper.getMainLooper()) {
				GameeJavaScript.sendPauseEvent(usedWebView)
			} else {
				runBlocking {
					withContext(Dispatchers.Main) {
						GameeJavaScript.sendPauseEvent(usedWebView)
					}
				}
			}
		}
	}

	/**
	 * Replies to the game's own request, so it echoes the given messageId and leaves the counter
	 * unchanged.
	 */
	fun sendPlayerSaveStateData(messageId: Int, saveState: String) {
		if (newGameeJavaScript) {
			sendScript(Response.Builder()
				.setMessageId(messageId)
				.setSaveData(saveState)
				.setIncludeData(true)
			)
		}
	}

	/**
	 * The reward flag travels as an int, 1 when rewarded and 0 otherwise, in a reply to the
	 * request identified by videoMessageId.
	 */
	fun sendVideoPlayed(videoMessageId: Int, rewarded: Boolean) {
		if (newGameeJavaScript) {
			sendScript(Response.Builder()
				.setMessageId(videoMessageId)
				.setVideoPlayed(if (rewarded) 1 else 0)
				.setIncludeData(true)
			)
		}
	}

	fun sendVideoLoaded(messageId: Int, isLoaded: Boolean) {
		if (newGameeJavaScript) {
			sendScript(Response.Builder()
				.setMessageId(messageId)
				.setVideoLoaded(if (isLoaded) 1 else 0)
				.setIncludeData(true))
		}
	}

	/**
	 * Answers a gem purchase whatever the protocol flag is, and adopts the game's messageId as the
	 * counter, so the next app request uses that id plus one.
	 */
	fun buyItemByGemsResponse(messageId: Int, purchaseStatus: Boolean, gemsLeft: Int) {
		this.messageId = messageId
		sendScript(Response.Builder()
			.setMessageId(messageId)
			.setPlatform("android")
			.setGemsLeft(gemsLeft)
			.setPurchaseStatus(purchaseStatus)
			.setIncludeData(true))
	}

	/**
	 * A null or empty replay variant is sent as "", while the replay data itself passes through as
	 * given.
	 */
	fun sendPlayerReplayData(messageId: Int, result: SocialData) {
		if (newGameeJavaScript) {
			val replayVariant = result.replayVariant
			sendScript(Response.Builder()
				.setMessageId(messageId)
				.setReplayData(Replay(result.replay, if (TextUtils.isEmpty(replayVariant)) "" else replayVariant))
				.setIncludeData(true)
			)
		}
	}

	/**
	 * Acknowledges a game request with just the echoed id; the counter is updated even when the
	 * older protocol is active and nothing is sent.
	 */
	fun sendResponseOk(messageId: Int) {
		this.messageId = messageId
		if (newGameeJavaScript) {
			sendScript(Response.Builder()
				.setMessageId(messageId)
			)
		}
	}

	/**
	 * Player details come from the logged-in profile inside setSocialData; only the avatar is
	 * passed in here.
	 */
	fun sendSocialData(messageId: Int, userAvatar: String) {
		if (newGameeJavaScript) {
			sendScript(Response.Builder()
				.setMessageId(messageId)
				.setSocialData(userAvatar)
				.setIncludeData(true)
			)
		}
	}

	/**
	 * Sends regardless of newGameeJavaScript, taking the next id from the counter.
	 */
	fun useExtraLife() {
		sendScript(Request.Builder()
			.setMethod(Method.USE_EXTRA_LIFE)
			.setMessageId(++messageId)
		)
	}

	/**
	 * In the newer protocol the button event goes through GameeJavaScript2, which is called
	 * directly without the main-thread switch used for the older helper.
	 */
	fun sendDownEvent(buttonName: String) {
		if (newGameeJavaScript) {
			GameeJavaScript2.sendDownEvent(usedWebView, buttonName)
		} else {
			if (Looper.myLooper() == Looper.getMainLooper()) {
				GameeJavaScript.sendDownEvent(usedWebView, buttonName)
			} else {
				runBlocking {
					withContext(Dispatchers.Main) {
						GameeJavaScript.sendDownEvent(usedWebView, buttonName)
					}
				}
			}
		}
	}

	fun sendUpEvent(buttonName: String) {
		if (newGameeJavaScript) {
			GameeJavaScript2.sendUpEvent(usedWebView, buttonName)
		} else {
			if (Looper.myLooper() == Looper.getMainLooper()) {
				GameeJavaScript.sendUpEvent(usedWebView, buttonName)
			} else {
				runBlocking {
					withContext(Dispatchers.Main) {
						GameeJavaScript.sendUpEvent(usedWebView, buttonName)
					}
				}
			}
		}
	}

	/**
	 * Throws NullPointerException when user.personal is null; the display name is the first and
	 * last name joined by a space.
	 */
	fun sendUserData(messageId: Int, user: NewApiProfile, userAvatar: String) {
		if (newGameeJavaScript) {
			val socialFriend = SocialFriend()
			socialFriend.name = "${user.personal!!.firstname} ${user.personal!!.lastname}"
			socialFriend.firstName = user.personal!!.firstname
			socialFriend.lastName = user.personal!!.lastname
			socialFriend.avatar = userAvatar
			socialFriend.userId = user.id
			sendScript(Response.Builder()
				.setMessageId(messageId)
				.setPlayerData(socialFriend)
				.setIncludeData(true)
			)
		}
	}

	/**
	 * Maps the sound toggle to unmute or mute: a request with a fresh id in the newer protocol, or
	 * a GameeJavaScript call otherwise.
	 */
	fun setSoundEnabled(soundEnabled: Boolean) {
		if (soundEnabled) {
			if (newGameeJavaScript) {
				sendScript(Request.Builder()
					.setMethod(Method.UNMUTE)
					.setMessageId(++messageId)
				)
			} else {
				if (Looper.myLooper() == Looper.getMainLooper()) {
					GameeJavaScript.unMuteGame(usedWebView)
				} else {
					runBlocking {
						withContext(Dispatchers.Main) {
							GameeJavaScript.unMuteGame(usedWebView)
						}
					}
				}
			}
		} else {
			if (newGameeJavaScript) {
				sendScript(Request.Builder()
					.setMethod(Method.MUTE)
					.setMessageId(++messageId)
				)
			} else {
				if (Looper.myLooper() == Looper.getMainLooper()) {
					GameeJavaScript.muteGame(usedWebView)
				} else {
					runBlocking {
						withContext(Dispatchers.Main) {
							GameeJavaScript.muteGame(usedWebView)
						}
					}
				}
			}
		}
	}

	/**
	 * key is the wire name that Request.Builder.setMethod writes into a request's method field.
	 */
	enum class Method(val key: String) {

		INIT("init"),
		START("start"),
		PAUSE("pause"),
		RESUME("resume"),
		MUTE("mute"),
		SUBMIT("submit"),
		UNMUTE("unmute"),
		GAME_READY("gameReady"),
		SCORE_UPDATE("updateScore"),
		SAVE_STATE("saveState"),
		USE_EXTRA_LIFE("useExtraLife"),
		REQUEST_PLAYER_DATA("requestPlayerData"),
		LOG_EVENT("logEvent"),
		GAME_OVER("gameOver"),
		LOAD_REWARDED_VIDEO("loadRewardedVideo"),
		SHOW_REWARDED_VIDEO("showRewardedVideo"),
		REQUEST_PLAYER_REPLAY("requestPlayerReplay"),
		REQUEST_PLAYER_SAVE_STATE("requestPlayerSaveState"),
		REQUEST_SOCIAL("requestSocial"),
		GAME_START("gameStart"),
		UPDATE_MISSION_PROGRESS("updateMissionProgress"),
		PURCHASE_ITEM_WITH_GEMS("purchaseItemWithGems")
	}

	/**
	 * Gson-mapped request envelope whose JSON puts everything under a request key. The getters
	 * read the nested data object: those using !! throw when that object is missing, while those
	 * using ?. return null.
	 */
	class Request private constructor() {

		@SerializedName("request")
		private lateinit var data: RequestData


		override fun toString(): String {
			return Gson().toJson(this, Request::class.java)
		}

		val saveState: String?
			get() = data.data!!.state

		val score: String?
			get() = data.data!!.score

		/**
		 * True only when ghostSign is exactly true; null and false both give false.
		 */
		val isGhostScore: Boolean
			get() = data.data!!.ghostSign == true

		val messageId: Int
			get() = data.messageId

		val eventValue: String?
			get() = data.data!!.eventValue

		val eventName: String?
			get() = data.data!!.eventName

		val version: String?
			get() = data.data!!.version

		val replayVariant: String?
			get() = data.data?.replayData?.variant

		val replayData: String?
			get() = data.data?.replayData?.data

		val method: String?
			get() = data.method

		val userID: Int?
			get() = data.data?.userId

		val missionProgress: String?
			get() = data.data!!.missionProgress

		val developerPayload: String?
			get() = data.data?.developerPayload

		val itemName: String?
			get() = data.data?.itemName

		val itemImage: String?
			get() = data.data?.itemImage

		val gemCost: Int?
			get() = data.data!!.gemsCost

		val silentPurchase: Boolean?
			get() = data.data?.silentPurchase

		class Builder {

			private var method: String? = null
			private var messageId = 0
			private var replay: Boolean? = null
			private var ghostMode: Boolean? = null
			private var includeData = false

			fun setMethod(method: Method): Builder {
				this.method = method.key

				return this
			}

			fun setMessageId(messageId: Int): Builder {
				this.messageId = messageId

				return this
			}

			fun setGhostMode(ghostMode: Boolean?): Builder {
				this.ghostMode = ghostMode

				return this
			}

			fun setReplay(replay: Boolean): Builder {
				this.replay = replay

				return this
			}

			fun setIncludeData(includeData: Boolean): Builder {
				this.includeData = includeData

				return this
			}

			/**
			 * Creates a fresh envelope on each call, so one builder can be built more than once.
			 * Backslashes are doubled before quotes are escaped; in the reverse order the
			 * backslashes added for quotes would be doubled again, and the page would no longer
			 * read back the same JSON.
			 */
			fun build(): String {
				val object2send = Request()
				object2send.data = RequestData()
				object2send.data.method = method
				object2send.data.messageId = messageId
				// Data starts with every field null, and Gson leaves null fields out by default,
				// so this serializes as "data":{}.
				object2send.data.data = Data()

				// Escaped so the JSON can sit inside the quoted JavaScript string argument
				val json = Gson().toJson(object2send)
					.replace("\\", "\\\\")
					.replace("\"", "\\\"")

				return json
			}
		}
	}

	/**
	 * Payload fields of a request, serialized under the annotated names; userId maps to the key
	 * userID.
	 */
	private class Data {

		@SerializedName("score")
		var score: String? = null

		@SerializedName("eventValue")
		var eventValue: String? = null

		@SerializedName("eventName")
		var eventName: String? = null

		@SerializedName("version")
		var version: String? = null

		@SerializedName("state")
		var state: String? = null

		@SerializedName("ghostSign")
		var ghostSign: Boolean? = null

		@SerializedName("userID")
		var userId: Int? = null

		@SerializedName("replayData")
		var replayData: Replay? = null

		@SerializedName("missionProgress")
		var missionProgress: String? = null

		@SerializedName("developerPayload")
		var developerPayload: String? = null

		@SerializedName("itemName")
		var itemName: String? = null

		@SerializedName("itemImage")
		var itemImage: String? = null

		@SerializedName("gemsCost")
		var gemsCost: Int? = null

		@SerializedName("silentPurchase")
		var silentPurchase: Boolean? = null
	}

	/**
	 * Request body: method name, message id and payload.
	 */
	private class RequestData {

		@SerializedName("method")
		var method: String? = null

		@SerializedName("messageId")
		var messageId: Int = 0

		@SerializedName("data")
		var data: Data? = null
	}

	/**
	 * Same shape as RequestData, but the payload is ResponseInitData.
	 */
	private class ResponseData {

		@SerializedName("method")
		var method: String? = null

		@SerializedName("messageId")
		var messageId: Int = 0

		@SerializedName("data")
		var data: ResponseInitData? = null
	}

	/**
	 * Union of all response payload fields; each reply sets only a few, and Gson drops the null
	 * ones, so each message carries only what its builder set.
	 */
	private class ResponseInitData {

		@SerializedName("sound")
		var sound: Boolean? = null

		@SerializedName("platform")
		var platform: String? = null

		@SerializedName("environment")
		var environment: String? = null

		@SerializedName("gameContext")
		var gameContext: String? = null

		@SerializedName("locale")
		var locale: String? = null

		@SerializedName("purchaseStatus")
		var purchaseStatus: Boolean? = null

		@SerializedName("gemsLeft")
		var gemsLeft: Int? = null

		@SerializedName("saveState")
		var saveState: String? = null

		@SerializedName("country")
		var country: String? = null

		@SerializedName("gameConfig")
		var gameConfig: String? = null

		@SerializedName("socialData")
		var socialData: Social? = null

		@SerializedName("player")
		var player: SocialFriend? = null

		@SerializedName("videoPlayed")
		var videoPlayed: Int? = null

		@SerializedName("videoLoaded")
		var videoLoaded: Int? = null

		@SerializedName("replayData")
		var replayData: Replay? = null

		@SerializedName("monetizationMethod")
		var monetizationMethod: String? = null

		@SerializedName("monetizationCostCoins")
		var monetizationCostCoins: Int? = null

		@SerializedName("playerMembershipType")
		var playerMembershipType: String? = null

		@SerializedName("missionData")
		var missionData: MissionData? = null

		/**
		 * Unlike the nullable fields, capabilities starts as an empty list, so it always appears
		 * in the JSON as [].
		 */
		@SerializedName("capabilities")
		var capabilities = ArrayList<String>()
	}

	/**
	 * Replay data and variant; either may be null, and then that key is omitted.
	 */
	class Replay(@SerializedName("data") val data: String?, @SerializedName("variant") val variant: String?)

	class Capabilities {
		@SerializedName("gems")
		var gems: String? = null
	}

	/**
	 * The config key carries the level mission config; setMissionData supplies "" for any missing
	 * value, so all five keys are always present.
	 */
	class MissionData(
		@SerializedName("id") val id: String,
		@SerializedName("value") val value: String,
		@SerializedName("difficulty") val difficulty: String,
		@SerializedName("difficultyData") val difficultyData: String,
		@SerializedName("config") val levelMissionConfig: String,
	)

	/**
	 * Social payload: the current player plus a friends array that starts empty and is written as
	 * [].
	 */
	private class Social() {

		@SerializedName("player")
		var player: SocialFriend? = null

		@SerializedName("friends")
		var friends = emptyArray<SocialFriend>()
	}

	/**
	 * Player description shared by social data and player data; rank, coins and highScore are
	 * non-null ints, so they are written as 0 when never set.
	 */
	class SocialFriend() {

		@SerializedName("name")
		var name: String? = null

		@SerializedName("firstName")
		var firstName: String? = null

		@SerializedName("lastName")
		var lastName: String? = null

		@SerializedName("avatar")
		var avatar: String? = null

		@SerializedName("rank")
		var rank = 0

		@SerializedName("coins")
		var coins = 0

		@SerializedName("userID")
		var userId: Int? = null

		@SerializedName("highScore")
		var highScore = 0
	}

	/**
	 * Response envelope: build puts the body under a response key, mirroring the request key used
	 * by Request.
	 */
	@Suppress("unused")
	class Response private constructor() {

		@SerializedName("response")
		private lateinit var data: ResponseData

		/**
		 * Collects response fields; every setter returns the builder for chaining, and fields
		 * never set stay null.
		 */
		class Builder {

			private var method: String? = null
			private var messageId: Int = 0
			private var error: String? = null

			private var platform: String? = null
			private var environment: String? = null
			private var gameContext: String? = null
			private var locale: String? = null

			private var gameConfig: String? = null
			private var saveState: String? = null
			private var country: String? = null
			private var gemsLeft: Int? = null

			private var includeData: Boolean = false
			private var purchaseStatus: Boolean? = null
			private var replayData: Replay? = null
			private var isSoundEnabled: Boolean? = null
			private var initData: String? = null
			private var player: SocialFriend? = null
			private var videoPlayed: Int? = null
			private var videoLoaded: Int? = null
			private var socialData: Social? = null
			private var monetizationMethod: String? = null
			private var monetizationCostCoins: Int? = null
			private var playerMembershipType: String? = null
			private var gems: Int? = null
			private var missionData: MissionData? = null

			fun setMethod(method: String): Builder {
				this.method = method

				return this
			}

			fun setMessageId(messageId: Int): Builder {
				this.messageId = messageId

				return this
			}

			fun setError(error: String?): Builder {
				this.error = error

				return this
			}

			fun setPlatform(platform: String): Builder {
				this.platform = platform

				return this
			}

			fun setEnvironment(environment: String): Builder {
				this.environment = environment

				return this
			}

			fun setGameContext(gameContext: String): Builder {
				this.gameContext = gameContext

				return this
			}

			fun setLocale(locale: String): Builder {
				this.locale = locale

				return this
			}

			fun setGameConfig(gameConfig: String): Builder {
				this.gameConfig = gameConfig

				return this
			}

			fun setSaveData(saveState: String): Builder {
				this.saveState = saveState

				return this
			}

			fun setCountry(country: String): Builder {
				this.country = country

				return this
			}

			fun setGemsLeft(gemsLeft: Int): Builder {
				this.gemsLeft = gemsLeft

				return this
			}

			fun setPurchaseStatus(purchaseStatus: Boolean): Builder {
				this.purchaseStatus = purchaseStatus

				return this
			}

			fun setReplayData(replayData: Replay): Builder {
				this.replayData = replayData

				return this
			}

			fun setInitData(initData: String): Builder {
				this.initData = initData

				return this
			}

			fun setSoundEnabled(isSoundEnabled: Boolean?): Builder {
				this.isSoundEnabled = isSoundEnabled

				return this
			}

			fun setIncludeData(includeData: Boolean): Builder {
				this.includeData = includeData
				return this
			}

			fun isIncludeData(): Boolean {
				return includeData
			}

			fun setPlayerData(player: SocialFriend): Builder {
				this.player = player

				return this
			}

			fun setVideoLoaded(videoLoaded: Int): Builder {
				this.videoLoaded = videoLoaded

				return this
			}

			fun setVideoPlayed(videoPlayed: Int): Builder {
				this.videoPlayed = videoPlayed

				return this
			}

			/**
			 * Fills the social player from the logged-in profile, taking the name parts and id
			 * from it and only the avatar from the caller.
			 */
			fun setSocialData(userAvatar: String): Builder {
				socialData = Social()
				val user = Profile.getLoggedInUser()

				socialData!!.player = SocialFriend()
				socialData!!.player!!.name = user.fullName
				socialData!!.player!!.firstName = user.firstName
				socialData!!.player!!.lastName = user.lastName
				socialData!!.player!!.avatar = userAvatar
				socialData!!.player!!.userId = user.id

				return this
			}

			/**
			 * Fixed values: monetization method "coins", cost 0 and membership "basic".
			 */
			fun setOldInitData(): Builder {

				monetizationCostCoins = 0
				monetizationMethod = "coins"
				playerMembershipType = "basic"

				return this
			}

			fun setGems(gemsCount: Int): Builder {
				gems = gemsCount

				return this
			}

			/**
			 * Each null text argument becomes "". The id falls back to levelMissionId as text: id
			 * null with levelMissionId 42 gives "42", and both null give "".
			 */
			fun setMissionData(
				id: String?,
				value: String?,
				difficulty: String?,
				difficultyData: String?,
				levelMissionId: Int?,
				levelMissionConfig: String?
			): Builder {

				val amendedId = id ?: levelMissionId?.toString() ?: ""

				missionData = MissionData(
					amendedId,
					value ?: "",
					difficulty ?: "",
					difficultyData ?: "",
					levelMissionConfig ?: ""
				)

				return this
			}

			/**
			 * Copies the builder fields into a new ResponseInitData, and Gson drops the null ones.
			 * A builder given only setMessageId(7) therefore serializes, before escaping, as
			 * {"response":{"messageId":7,"data":{"capabilities":[]}}}.
			 */
			fun build(): String {
				val object2send = Response()
				object2send.data = ResponseData()
				object2send.data.messageId = messageId
				object2send.data.method = method

				object2send.data.data = ResponseInitData()

				object2send.data.data!!.sound = isSoundEnabled
				object2send.data.data!!.platform = platform
				object2send.data.data!!.environment = environment

				object2send.data.data!!.gameContext = gameContext
				object2send.data.data!!.locale = locale

				object2send.data.data!!.purchaseStatus = purchaseStatus
				object2send.data.data!!.gemsLeft = gemsLeft

				object2send.data.data!!.saveState = saveState
				object2send.data.data!!.country = country
				object2send.data.data!!.gameConfig = gameConfig
				object2send.data.data!!.gameConfig = gameConfig
				object2send.data.data!!.socialData = socialData
				object2send.data.data!!.player = player
				object2send.data.data!!.videoLoaded = videoLoaded
				object2send.data.data!!.videoPlayed = videoPlayed
				object2send.data.data!!.replayData = replayData
				object2send.data.data!!.missionData = missionData
				object2send.data.data!!.monetizationMethod = monetizationMethod
				object2send.data.data!!.monetizationCostCoins = monetizationCostCoins
				object2send.data.data!!.playerMembershipType = playerMembershipType

				// Escaped so the JSON can sit inside the quoted JavaScript string argument
				val json = Gson().toJson(object2send)
					.replace("\\", "\\\\")
					.replace("\"", "\\\"")
				return json
			}
		}
	}
}

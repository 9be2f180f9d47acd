/*
 * Opens the game screen, hosting a GameUiState fragment in the container view. start() attaches a
 * NewGame extra only when a game is given. onCreate logs the open event, then keeps a restored
 * fragment or builds one from the passed game. With no game in a standalone build, it asks the
 * server for the current level's missions and builds the fragment from the returned game. When no
 * game can be obtained the activity finishes. refreshFragment and onBackPressed delegate to the
 * fragment once it exists.
 */
package com.galvibex.android.app.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.WindowManager
import app.billing.BillingActivity
import com.galvibex.android.app.client.ApiManager
import com.galvibex.android.app.client.rpc.request.GetCurrentLevelMissionsRpcRequest
import com.galvibex.android.app.client.rpc.response.GetCurrentLevelMissionsRpcResponse
import com.galvibex.android.app.model.NewGame
import com.galvibex.android.app.model.Quest
import com.galvibex.android.app.model.ScreenName
import com.karumi.dexter.R
import app.fragment.GameUiState
import app.util.AppUtils
import app.util.FirebaseEvents

class NewGameActivity : BillingActivity() {

    /**
     * Assigned in onCreate or later in the network callback; until then reading it throws, and
     * refreshFragment and onBackPressed catch that.
     */
    lateinit var fragment: GameUiState

    companion object {

        fun startWithQuest(context: Context,
                           game: NewGame,
                           quest: Quest?,
                           screenName: ScreenName,
                           algorithm: String?) {
            // The game screen reads only the game; quest, screen name and algorithm are not passed on.
            start(context, game)
        }

        /**
         * With a null game the intent carries no extra, which sends onCreate to the standalone
         * fetch or to finish().
         */
        fun start(context: Context, game: NewGame?) {
            val intent = Intent(context, NewGameActivity::class.java)
            if (game != null) {
                intent.putExtra("extra_game", game as Parcelable)
            }
            context.startActivity(intent)
        }
    }

    override fun getLayoutResId() = com.galvibex.android.app.R.layout.activity_new_game

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
            // On Android P and newer the game draws into the display cutout area along the short
            // edges.
            window.attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
        FirebaseEvents.logGameplayOpen(this)

        val model = intent.getParcelableExtra<NewGame?>("extra_game")

        // A passed game wins; otherwise a standalone build fetches the current level's game, and
        // any other build closes at once. A fragment restored after recreation is kept.
        val restored = supportFragmentManager.findFragmentById(R.id.container)
        if (restored is GameUiState) {
            fragment = restored
        }
        else if (model != null) {
            fragment = GameUiState.newInstance(model)
            supportFragmentManager.beginTransaction().add(R.id.container, fragment).commit()
        }
        else if (AppUtils.isStandaloneBuild()) {
            // The fragment stays unset while this request is in flight.
            ApiManager.execute(apiService.getCurrentLevelMissions(GetCurrentLevelMissionsRpcRequest()), object : ApiManager.SimpleCallback<GetCurrentLevelMissionsRpcResponse>() {
                override fun onNext(response: GetCurrentLevelMissionsRpcResponse) {

                    // A null result, or a result with no game, closes the activity.
                    if (response.result?.game != null) {
                        // The response may arrive after the activity state is already saved, so the
                        // fragment is added allowing state loss.
                        try {
                            fragment = GameUiState.newInstance(response.result?.game!!)
                            supportFragmentManager.beginTransaction().add(R.id.container, fragment).commitAllowingStateLoss()
                        } catch (e: IllegalStateException) {
                            e.printStackTrace()
                        }
                    }
                    else finish()
                }

                // Any request failure also closes the activity.
                override fun onError(t: Throwable) {
                    finish()
                }
            })
        }
        else finish()
    }

    fun refreshFragment() {
        try {
            fragment.reloadGameData()
        } catch (e: Exception) { }
    }

    /**
     * super.onBackPressed is not called, so the default finish does not run from this method.
     */
    override fun onBackPressed() {
        try {
            fragment.handleBackPress()
        } catch (e: Exception) { }
    }
}

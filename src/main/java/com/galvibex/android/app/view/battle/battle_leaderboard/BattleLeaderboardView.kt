/*
 * Shows the battle leaderboard, shown only while the battle state is STARTED. When the state is
 * LOADED, it rebuilds two row lists, worstPlayers and betterPlayers, from the battle's top10, or
 * from surroundingRanking when top10 is null or empty. myRank is shared with every row and with
 * myPosition. setData must run before any row is built, because makeView reads battleLiveData and
 * viewLifecycleOwner.
 */
package com.galvibex.android.app.view.battle.battle_leaderboard

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import app.battle.data.BattleCountDownLiveData
import com.galvibex.android.app.R
import com.galvibex.android.app.model.BattleRanking
import com.galvibex.android.app.model.Profile
import kotlinx.android.synthetic.main.layout_battle_leaderboard.view.*

class BattleLeaderboardView : FrameLayout {
    lateinit var root: View
    lateinit var battleLiveData: BattleCountDownLiveData
    lateinit var viewLifecycleOwner : LifecycleOwner
    // Shared rank handed to myPosition and to every row. It starts at 1, and postValue delivers it
    // on the main thread later, not at once.
    var myRank : MutableLiveData<Int> = MutableLiveData()

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
        myRank.postValue(1)
    }

    private fun init() {
        root = View.inflate(context, R.layout.layout_battle_leaderboard, this)
        setWidgets()
    }

    private fun setWidgets() {

    }

    // Skips the logged-in user, and adds the same ranking to both lists. Example: with myRank 5,
    // rank 3 gets rows and rank 7 gets none; with myRank 0 every other user gets rows.
    private fun makeView(ranking: BattleRanking) {
        if(ranking.user.id == Profile.getLoggedInUser().id) return

        if(ranking.rank < battleLiveData.battle.myRank || battleLiveData.battle.myRank < 1){
            val worstPlayerView = BattleLeaderboardUserView(context, null)
            worstPlayerView.setData(viewLifecycleOwner, battleLiveData, ranking, false, myRank)
            worstPlayers.addView(worstPlayerView)

            val betterPlayerView = BattleLeaderboardUserView(context, null)
            betterPlayerView.setData(viewLifecycleOwner, battleLiveData, ranking, true, myRank)
            betterPlayers.addView(betterPlayerView)
        }
    }

    // Must be called once before the state can reach LOADED, since makeView needs both lateinit
    // fields set here.
    fun setData(viewLifecycleOwner : LifecycleOwner, battleLiveData: BattleCountDownLiveData) {
        this.viewLifecycleOwner = viewLifecycleOwner
        this.battleLiveData = battleLiveData

        myPosition.setData(viewLifecycleOwner, battleLiveData, myRank)

        battleLiveData.stateLiveData.observe(viewLifecycleOwner, Observer {
            when(it) {
                BattleCountDownLiveData.BattleState.STARTED -> visibility = View.VISIBLE
                BattleCountDownLiveData.BattleState.LOADED -> {
                    visibility = View.GONE
                    // LOADED can arrive more than once. Clearing first stops rows from being
                    // duplicated, and the rows that go stop following the score.
                    for (rows in listOf(worstPlayers, betterPlayers)) for (i in 0 until rows.childCount) {
                        (rows.getChildAt(i) as BattleLeaderboardUserView).scoreObserver?.let { battleLiveData.score.removeObserver(it) }
                    }
                    worstPlayers.removeAllViews()
                    betterPlayers.removeAllViews()

                    try {
                        if(battleLiveData.battle.top10 == null || battleLiveData.battle.top10.isEmpty()){

                            // With no top10, a myRank below 1 is posted as 1, for example 0
                            // becomes max(0,1) = 1.
                            myRank.postValue(Math.max(battleLiveData.battle.myRank,1))

                            for(ranking in battleLiveData.battle.surroundingRanking){
                                makeView(ranking)
                            }
                        }else{
                            // With top10 present, the posted rank is one past usersCount, for
                            // example 50 users gives 51.
                            myRank.postValue(battleLiveData.battle.usersCount + 1)

                            for(ranking in battleLiveData.battle.top10){
                                makeView(ranking)
                            }
                        }

                    }catch (e : Exception){
                        // Any exception stops the rebuild and is only printed, so the lists keep
                        // whatever rows were added before it.
                        e.printStackTrace()
                    }
                }
                else -> visibility = View.GONE
            }
        })
    }
}

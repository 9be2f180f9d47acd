package app.listener

/**
 * Handed to a list whose items expire (LiveBattleAdapter, BattlesSection), for the host that
 * refreshes it; the lists only keep it.
 */
interface RefreshListener

package com.galvibex.android.app.model

/**
 * A country of app.getCountries. Nothing reads its members yet.
 */
class Country

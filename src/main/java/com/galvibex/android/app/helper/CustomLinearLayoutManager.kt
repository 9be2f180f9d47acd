package com.galvibex.android.app.helper

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager

/**
 * Lays out a dashboard row's inner list (games for you) from left to right, scrolled sideways
 * inside the vertical dashboard list.
 */
class CustomLinearLayoutManager(context: Context) : LinearLayoutManager(context, HORIZONTAL, false)

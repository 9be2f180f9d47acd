/*
 * Holds live progress counters for a repetitive gameplay. setData fills the four LiveData values
 * from a status response, and increaseGamplays bumps the gameplay count locally. Every update goes
 * through postValue, so callers may be off the main thread and observers see changes later. A
 * lock-guarded copy of the last posted count lets an increment build on a value that has not been
 * delivered yet.
 */
package com.galvibex.android.app.model

import android.os.Parcel
import android.os.Parcelable
import androidx.lifecycle.MutableLiveData
import com.galvibex.android.app.client.rpc.response.GetRepetitiveGameplayStatusRpcResponse

class RepetitiveProgress : Parcelable {
    var repetitionIndex = MutableLiveData<Int?>()
    var sectionGameplays = MutableLiveData<Int?>()
    var expsCount = MutableLiveData<Int?>()
    var ticketsCount = MutableLiveData<Int?>()

    // Last value handed to sectionGameplays.postValue, readable before the post is delivered.
    private var postedGameplays: Int? = 0

    fun setData(result: GetRepetitiveGameplayStatusRpcResponse.Result) {
        repetitionIndex.postValue(result.repetitionIndex)
        synchronized(this) {
            // This runs under the same lock as increaseGamplays, so an increment never starts from
            // a count older than the one just posted.
            postedGameplays = result.sectionGameplays
            sectionGameplays.postValue(result.sectionGameplays)
        }
        expsCount.postValue(result.reward?.expsCount)
        ticketsCount.postValue(result.reward?.ticketsCount)
    }

    init {
        repetitionIndex.postValue(0)
        sectionGameplays.postValue(0)
        expsCount.postValue(0)
        ticketsCount.postValue(0)
    }

    fun increaseGamplays() {
        synchronized(this) {
            // For example, after setData posts 3, two quick calls post 4 and then 5, though
            // observers may only receive 5. The count must be non-null here.
            val next = postedGameplays!! + 1
            postedGameplays = next
            sectionGameplays.postValue(next)
        }
    }

    override fun describeContents() = 0

    // Only a marker is parceled; the progress is recreated with zeroed values.
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(1)
    }

    class Creator : Parcelable.Creator<RepetitiveProgress> {
        override fun createFromParcel(source: Parcel): RepetitiveProgress {
            source.readInt()
            return RepetitiveProgress()
        }
        override fun newArray(size: Int): Array<RepetitiveProgress?> = arrayOfNulls(size)
    }
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RepetitiveProgress> = Creator()
    }
}

/*
 * Wraps a ticket count and a cent amount in LiveData so observers are notified when they change.
 */
package com.galvibex.android.app.model.profile

import androidx.lifecycle.MutableLiveData

class UserBalance(tickets: Int, usdCents: Int) {

    var tickets = MutableLiveData<Int>()
    var usdCents = MutableLiveData<Int>()

    init {
        // postValue hands the value to the main thread later, so reading value right after
        // construction can still give null.
        this.tickets.postValue(tickets)
        this.usdCents.postValue(usdCents)
    }

}

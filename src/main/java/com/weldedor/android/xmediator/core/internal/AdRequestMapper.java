/*
 * Turns an ad request payload into one flat list of mapped items. Every server bid is passed
 * through ItemMapper.Companion.map first, then every client bid, and the two results are joined
 * with server items ahead of client items. For example, two server bids and one client bid give
 * [s1, s2, c1]. A payload with no bids of either kind gives an empty list. The casts mean an
 * element of any other type throws ClassCastException.
 */
package com.weldedor.android.xmediator.core.internal;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;

public final class AdRequestMapper {
    public static final List mapItems(AdRequestPayload adRequestPayload) {
        Iterable serverBids = adRequestPayload.getServerBids();
        // Presizes to the source size, or to 10 when the bids are not a Collection.
        ArrayList mapperList = new ArrayList(CollectionsKt.collectionSizeOrDefault(serverBids, 10));
        Iterator serverIterator = serverBids.iterator();
        while (serverIterator.hasNext()) {
            mapperList.add(ItemMapper.Companion.map((ServerBidResult) serverIterator.next()));
        }
        Iterable clientBids = adRequestPayload.getClientBids();
        Collection clientList = new ArrayList(CollectionsKt.collectionSizeOrDefault(clientBids, 10));
        Iterator clientIterator = clientBids.iterator();
        while (clientIterator.hasNext()) {
            clientList.add(ItemMapper.Companion.map((ClientBidResult) clientIterator.next()));
        }
        return CollectionsKt.plus(mapperList, clientList);
    }
}

package com.weldedor.android.xmediator.core.internal;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;

public final class AdRequestMapper {
    /**
     * All server bids come first, then all client bids, each in source order. Two empty inputs
     * give an empty list.
     */
    public static final List mapItems(AdRequestPayload adRequestPayload) {
        Iterable iterable = (Iterable) adRequestPayload.getServerBids();
        // Presizes to the source size, or to 10 when the iterable is not a Collection.
        ArrayList mapperList = new ArrayList(CollectionsKt.collectionSizeOrDefault(iterable, 10));
        Iterator it = iterable.iterator();
        while (it.hasNext()) {
            mapperList.add(ItemMapper.Companion.map((ServerBidResult) it.next()));
        }
        Iterable iterable2 = (Iterable) adRequestPayload.getClientBids();
        Collection clientList = new ArrayList(CollectionsKt.collectionSizeOrDefault(iterable2, 10));
        Iterator it2 = iterable2.iterator();
        while (it2.hasNext()) {
            clientList.add(ItemMapper.Companion.map((ClientBidResult) it2.next()));
        }
        return CollectionsKt.plus((Collection) mapperList, (Iterable) clientList);
    }
}

/*
 * Builds the battle.getAll request with the fixed id GET_BATTLES. The caller's list of type names
 * becomes params.filter.types, where each recognised name gets its own pagination entry. All
 * entries share the same limit and offset, so one request fetches the same page of several battle
 * lists at once.
 */
package com.galvibex.android.app.client.rpc.request;

import androidx.annotation.NonNull;

import com.galvibex.android.app.client.model.PaginationTypes;
import com.galvibex.android.app.model.Pagination;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetBattlesRpcRequest extends BaseJsonRpcRequest {

    public static final String REQUEST_ID = "GET_BATTLES";
    /**
     * Page size for every requested type; it cannot be set per call.
     */
    public static final int DEFAULT_LIMIT = 10;

    /**
     * Equivalent to passing offset 0, the first page.
     */
    public GetBattlesRpcRequest(List<String> types) {
        super(GetBattlesParams.create(types, 0), REQUEST_ID);
    }

    public GetBattlesRpcRequest(List<String> types, int offset) {
        super(GetBattlesParams.create(types, offset), REQUEST_ID);
    }

    @NonNull
    @Override
    public String getMethod() {
        return "battle.getAll";
    }

    /**
     * Pagination ends up two levels down, as filter.types.<name>.
     */
    static class GetBattlesParams extends Params {
        @SerializedName("filter")
        private BattlesFilter filter;

        public static GetBattlesParams create(List<String> types, int offset) {
            GetBattlesParams getBattlesParams = new GetBattlesParams();
            getBattlesParams.filter = BattlesFilter.create(types, offset);
            return getBattlesParams;
        }

        public BattlesFilter getFilter() {
            return filter;
        }
    }

    static class BattlesFilter {
        @SerializedName("types")
        private Types types;

        private static BattlesFilter create(List<String> types, int offset) {
            BattlesFilter battlesFilter = new BattlesFilter();
            battlesFilter.types = Types.create(types, offset);
            return battlesFilter;
        }

        public Types getTypes() {
            return types;
        }
    }

    static class Types {
        @SerializedName("invited")
        private PaginationTypes invited;

        @SerializedName("featured")
        private PaginationTypes featured;

        @SerializedName("live")
        private PaginationTypes live;
        @SerializedName("joined")
        private PaginationTypes joined;
        @SerializedName("local")
        private PaginationTypes local;
        @SerializedName("popular")
        private PaginationTypes popular;

        @SerializedName("toClaimReward")
        private PaginationTypes toClaimReward;

        /**
         * types must be non-null and hold no null entries, because the loop and the string switch
         * dereference them. Names outside the seven cases are ignored without error, a repeated
         * name rebuilds the same entry, and unlisted types stay null, which Gson leaves out by
         * default. Example: ["live", "joined"] with offset 20 sets live and joined, each from
         * DEFAULT_LIMIT 10 and offset 20, and leaves the other five fields null.
         */
        private static Types create(List<String> types, int offset) {
            Types typesObject = new Types();
            for (String type : types) {
                switch (type) {
                    case "featured":
                        typesObject.featured = new PaginationTypes(new Pagination(DEFAULT_LIMIT, offset));
                        break;
                    case "invited":
                        typesObject.invited = new PaginationTypes(new Pagination(DEFAULT_LIMIT, offset));
                        break;
                    case "live":
                        typesObject.live = new PaginationTypes(new Pagination(DEFAULT_LIMIT, offset));
                        break;
                    case "local":
                         typesObject.local = new PaginationTypes(new Pagination(DEFAULT_LIMIT, offset));
                        break;
                    case "popular":
                         typesObject.popular = new PaginationTypes(new Pagination(DEFAULT_LIMIT, offset));
                        break;
                    case "joined":
                        typesObject.joined = new PaginationTypes(new Pagination(DEFAULT_LIMIT, offset));
                        break;

                    case "toClaimReward":
                        typesObject.toClaimReward = new PaginationTypes(new Pagination(DEFAULT_LIMIT, offset));
                        break;

                }
            }

            return typesObject;
        }
    }

}

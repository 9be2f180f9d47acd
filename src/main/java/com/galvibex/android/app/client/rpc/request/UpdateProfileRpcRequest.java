/*
 * Builds every variant of the profile update call. Each public constructor picks one nested params
 * class, fills it through that class's static create method and passes it to the base class with
 * the same request id. All variants therefore share REQUEST_ID and the method name
 * "user.updateProfile", and differ only in which JSON keys the params carry. The registration,
 * plain and Facebook variants also stamp platform, device language and preferred country at the
 * moment create runs, so a locale change after a request is built does not alter it.
 */
package com.galvibex.android.app.client.rpc.request;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.util.Locale;

import app.util.AppUtils;

public class UpdateProfileRpcRequest extends BaseJsonRpcRequest {

    /**
     * Shared by all constructors, so every variant carries the same id, the simple class name
     * "UpdateProfileRpcRequest".
     */
    public static final String REQUEST_ID = UpdateProfileRpcRequest.class.getSimpleName();

    @SuppressWarnings("unused")
    public UpdateProfileRpcRequest(String lastName, String firstName, String photoBase64, boolean unused) {
        super(UpdateProfileRegistrationParams.create(lastName, firstName, photoBase64), REQUEST_ID);
    }

    /**
     * Argument order is last name, first name, nickname; the five-String constructor below takes
     * the nickname first, so moving a caller between them needs care.
     */
    public UpdateProfileRpcRequest(String lastName, String firstName, String nickname) {
        super(UpdateProfileParams.create(lastName, firstName, nickname), REQUEST_ID);
    }

    /**
     * Sends the three flags nested under "pushSettings"; for example (true, false, true) yields
     * pushAllowed true, pushNewFollowers false and pushBeat true.
     */
    public UpdateProfileRpcRequest(boolean pushSettings, boolean newFollowers, boolean activityBeats) {
        super(UpdateProfilePushParams.create(pushSettings, newFollowers, activityBeats), REQUEST_ID);
    }

    public UpdateProfileRpcRequest(int selectedCover) {
        super(UpdateProfileCoverIdParams.create(selectedCover), REQUEST_ID);
    }

    /**
     * The flag picks the key: true sends the string as "photoBase64" with imageExtension "png",
     * false sends it as "photo".
     */
    public UpdateProfileRpcRequest(String avatar, boolean isBase64) {
        super(isBase64 ? UpdateProfilePhotoBase64Params.create(avatar) : UpdateProfilePhotoUrlParams.create(avatar), REQUEST_ID);
    }

    public UpdateProfileRpcRequest(String nickname, String lastName, String firstName, String photoUrl, String photoBase64) {
        super(UpdateProfileFacebookParams.create(nickname, lastName, firstName, photoUrl, photoBase64), REQUEST_ID);
    }

    /**
     * Sends only the "email" key; a single String keeps this apart from the avatar constructor,
     * which also takes a boolean.
     */
    public UpdateProfileRpcRequest(String email) {
        super(UpdateProfileEmailParams.create(email), REQUEST_ID);
    }

    @NonNull
    @Override
    public String getMethod() {
        return "user.updateProfile";
    }

    /**
     * Registration payload: names plus a Base64 photo, with platform "app-android" and device
     * language and country added by create.
     */
    static class UpdateProfileRegistrationParams extends Params {

        @SerializedName("lastname")
        private String lastName;

        @SerializedName("firstname")
        private String firstName;

        @SerializedName("country")
        private String country;

        @SerializedName("photoBase64")
        private String photoBase64;

        @SerializedName("imageExtension")
        private String imageExtension;

        @SerializedName("platform")
        private String platform;

        @SerializedName("language")
        private String language;

        public static Params create(String lastName, String firstName, String photoBase64) {
            UpdateProfileRegistrationParams params = new UpdateProfileRegistrationParams();
            params.lastName = lastName;
            params.firstName = firstName;
            params.photoBase64 = photoBase64;
            // The extension is fixed to "png" whatever the encoded image holds.
            params.imageExtension = "png";
            params.platform = "app-android";
            // Takes the language code of the default locale, e.g. "en".
            params.language = Locale.getDefault().getLanguage();
            // Read when create runs, like the language above.
            params.country = AppUtils.getPreferredCountry();
            return params;
        }
    }

    static class UpdateProfileParams extends Params {

        @SerializedName("lastname")
        private String lastName;

        @SerializedName("firstname")
        private String firstName;

        @SerializedName("nickname")
        private String nickname;

        @SerializedName("country")
        private String country;

        @SerializedName("platform")
        private String platform;

        @SerializedName("language")
        private String language;

        /**
         * Same device stamps as the registration variant, but it carries a nickname in place of
         * the photo.
         */
        public static Params create(String lastName, String firstName, String nickname) {
            UpdateProfileParams params = new UpdateProfileParams();
            params.lastName = lastName;
            params.firstName = firstName;
            params.nickname = nickname;
            params.platform = "app-android";
            params.language = Locale.getDefault().getLanguage();
            params.country = AppUtils.getPreferredCountry();
            return params;
        }
    }

    static class UpdateProfilePushParams extends Params {

        /**
         * A nested object rather than flat keys, so the server receives {"pushSettings": {...}}.
         */
        @SerializedName("pushSettings")
        private PushSettingsParams pushSettings;

        public static Params create(boolean allowPushNotifications, boolean newFollowers, boolean activeBeats) {
            UpdateProfilePushParams params = new UpdateProfilePushParams();
            params.pushSettings = PushSettingsParams.create(allowPushNotifications, newFollowers, activeBeats);
            return params;
        }
    }

    static class PushSettingsParams extends Params {

        @SerializedName("pushAllowed")
        private boolean pushAllowed;

        @SerializedName("pushNewFollowers")
        private boolean pushNewFollowers;

        @SerializedName("pushBeat")
        private boolean pushBeat;

        public static PushSettingsParams create(boolean pushSettings, boolean followers, boolean beats) {
            PushSettingsParams params = new PushSettingsParams();
            params.pushAllowed = pushSettings;
            params.pushNewFollowers = followers;
            params.pushBeat = beats;
            return params;
        }
    }

    static class UpdateProfileCoverIdParams extends Params {

        /**
         * Boxed Integer filled from the int argument, so it is never null when built through
         * create.
         */
        @SerializedName("profileCoverId")
        private Integer profileCoverId;

        public static Params create(int selectedCover) {
            UpdateProfileCoverIdParams params = new UpdateProfileCoverIdParams();
            params.profileCoverId = selectedCover;
            return params;
        }
    }

    static class UpdateProfilePhotoBase64Params extends Params {

        @SerializedName("photoBase64")
        private String photoBase64;

        @SerializedName("imageExtension")
        private String imageExtension;

        public static Params create(String photoBase64) {
            UpdateProfilePhotoBase64Params params = new UpdateProfilePhotoBase64Params();
            params.photoBase64 = photoBase64;
            params.imageExtension = "png";
            return params;
        }
    }

    /**
     * Uses the same "photo" key that the Facebook variant uses for a URL.
     */
    static class UpdateProfilePhotoUrlParams extends Params {

        @SerializedName("photo")
        private String photo;

        public static Params create(String photoUrl) {
            UpdateProfilePhotoUrlParams params = new UpdateProfilePhotoUrlParams();
            params.photo = photoUrl;
            return params;
        }
    }

    static class UpdateProfileFacebookParams extends Params {

        @SerializedName("lastname")
        private String lastName;

        @SerializedName("firstname")
        private String firstName;

        @SerializedName("nickname")
        private String nickname;

        @SerializedName("country")
        private String country;

        @SerializedName("photo")
        private String photo;

        @SerializedName("photoBase64")
        private String photoBase64;

        @SerializedName("imageExtension")
        private String imageExtension;

        @SerializedName("platform")
        private String platform;

        @SerializedName("language")
        private String language;

        /**
         * Sets both "photo" and "photoBase64" from separate arguments along with the usual device
         * stamps, so one call can send a photo URL, encoded image data or both.
         */
        public static Params create(String nickname, String lastName, String firstName, String photoUrl, String photoBase64) {
            UpdateProfileFacebookParams params = new UpdateProfileFacebookParams();
            params.nickname = nickname;
            params.lastName = lastName;
            params.firstName = firstName;
            params.photo = photoUrl;
            params.photoBase64 = photoBase64;
            params.imageExtension = "png";
            params.platform = "app-android";
            params.language = Locale.getDefault().getLanguage();
            params.country = AppUtils.getPreferredCountry();
            return params;
        }
    }

    static class UpdateProfileEmailParams extends Params {

        @SerializedName("email")
        private String email;

        public static Params create(String email) {
            UpdateProfileEmailParams params = new UpdateProfileEmailParams();
            params.email = email;
            return params;
        }
    }

}

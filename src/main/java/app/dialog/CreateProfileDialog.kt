/*
 * Lets the logged-in user choose a nickname and an avatar, then sends both to the server as a
 * profile update. onCreateView inflates the layout through the base class and hands it to
 * setupViews, which prefills the fields from the current profile, fills the horizontal avatar
 * strip and registers the image picker. The avatars list and selectedAvatar are shared by
 * refreshAvatarList, onAvatarClick and setPickedBitmap, and the strip is rebuilt from avatars
 * after every change. Saving runs a nickname availability check unless the name is unchanged, then
 * updateProfile, whose success stores the new user, notifies the listener and dismisses.
 */
package app.dialog

import com.galvibex.android.app.exceptions.RpcClientException
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.recyclerview.widget.LinearLayoutManager
import com.galvibex.android.app.R
import app.adapter.BindingAdapter2
import com.galvibex.android.app.adapter.base.ListItem
import app.adapter.item.AvatarViewType
import app.adapter.item.AvatarViewType.AvatarCallback
import com.galvibex.android.app.client.ApiManager
import com.galvibex.android.app.client.rpc.request.CheckNicknameAvailabilityRpcRequest
import com.galvibex.android.app.client.rpc.request.UpdateProfileRpcRequest
import com.galvibex.android.app.client.rpc.response.CheckEmailAvailabilityRpcResponse
import com.galvibex.android.app.client.rpc.response.UpdateProfileRpcResponse
import com.galvibex.android.app.lazy.LazyFactory
import com.galvibex.android.app.model.Avatar
import com.galvibex.android.app.model.NewProfile
import com.galvibex.android.app.model.Profile
import app.billing.AuthBaseActivity
import com.galvibex.android.app.ui.dialog.BaseDialogFragment
import app.util.AppUtils
import app.util.AvatarImages
import app.util.Toaster
import com.galvibex.android.app.view.BezelImageView
import com.galvibex.android.app.view.button.ButtonView
import com.galvibex.android.app.view.touch_listener.PressEffectListener
import kotlinx.android.synthetic.main.fragment_dialog_create_your_profile.*
import kotlinx.android.synthetic.main.fragment_dialog_create_your_profile.view.*

class CreateProfileDialog : BaseDialogFragment(), AvatarCallback {

    companion object {
        /**
         * Both values are assigned straight to fields rather than passed through fragment
         * arguments; covers supplies the choices listed after the placeholder and any current
         * photo.
         */
        fun create(covers: ArrayList<Avatar>, callback: ProfileSavedListener): CreateProfileDialog {
            return CreateProfileDialog().apply {
                this.covers = covers
                listener = callback
            }
        }

        val tag: String = AppUtils.simpleNameOf(CreateProfileDialog::class.java)
    }

    private var rootView: View? = null
    // The avatar sent with the next save; while it is null, updateProfile sends neither a photo
    // URL nor image data.
    private var selectedAvatar: Avatar? = null

    private val adapter: BindingAdapter2<ListItem<*>> by LazyFactory.androidLazy {
        BindingAdapter2<ListItem<*>>()
    }

    lateinit var pickMedia: ActivityResultLauncher<PickVisualMediaRequest>

    var listener: ProfileSavedListener? = null
    var covers: ArrayList<Avatar> = ArrayList()
    // Read once when the instance is constructed; it supplies the prefilled nickname, the preview
    // photo and the name compared against in saveNickname.
    private val profile: Profile? = Profile.getLoggedInUser()
    // Backing list for the strip: index 0 is the placeholder, then the current photo if any, then
    // covers. Changes show only after the adapter's items are replaced again.
    private val avatars = ArrayList<Avatar>()

    private fun setupViews(root: View) {
        // Kept so that later callbacks such as updateSaveButton and saveNickname can reach the
        // views; they use rootView!! and rely on this having run.
        rootView = root
        root.saveButton.setOnClickListener { v ->
            saveNickname()
        }
        root.closeBtn.setOnTouchListener(PressEffectListener(root.closeBtn, PressEffectListener.Type.BUTTON_SOLID))
        root.closeBtn.setOnClickListener { dismissAllowingStateLoss() }
        root.avatarList.layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        root.avatarList.adapter = adapter
        // The watcher is attached before the nickname is prefilled, so setText triggers
        // updateSaveButton and the button state matches the prefilled text.
        root.nickname.addTextChangedListener(nicknameWatcher)
        if (profile != null) {
            root.nickname.setText(profile.nickName)
            AvatarImages.loadImageWithPlaceholder(
                context!!,
                root.avatar,
                profile.photo,
                R.drawable.ic_avatar_placeholder
            )
        }
        refreshAvatarList()

        // The picker result goes to onImagePicked; the uri is null when the user picks nothing.
        pickMedia =
            registerForActivityResult(ActivityResultContracts.PickVisualMedia()) { uri ->
                onImagePicked(this, uri)
            }
    }

    private val nicknameWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(
            charSequence: CharSequence,
            i: Int,
            i2: Int,
            i3: Int
        ) {
        }

        override fun onTextChanged(
            charSequence: CharSequence,
            i: Int,
            i2: Int,
            i3: Int
        ) {
        }

        // Only the final text matters, so the other two callbacks stay empty.
        override fun afterTextChanged(s: Editable) {
            updateSaveButton()
        }
    }

    // Any non-empty text, even only spaces, shows the label and enables the button; an empty field
    // hides the label and disables it.
    private fun updateSaveButton() {
        val rootView = rootView!!
        if (!TextUtils.isEmpty(rootView.nickname.text.toString())) {
            rootView.nicknameLabel.visibility = View.VISIBLE
            rootView.saveButton.changeState(ButtonView.Companion.State.DEFAULT)
        } else {
            rootView.nicknameLabel.visibility = View.INVISIBLE
            rootView.saveButton.changeState(ButtonView.Companion.State.DISABLED)
        }
    }

    private fun saveNickname() {
        // The text is read once here and captured by the callbacks below, so edits made while a
        // request runs do not change what is sent.
        Toaster.showToast(AppUtils.getAppString(R.string.msg_please_wait))
        val nickname = rootView!!.nickname.text.toString()
        val avatar: Avatar? = selectedAvatar
        // An unchanged nickname skips the availability check, for example when only the avatar
        // changed. With no logged-in profile the comparison is against null, so the check always
        // runs.
        if (TextUtils.equals(nickname, profile?.nickName)) {
            updateProfile(nickname, avatar)
            return
        }
        ApiManager.execute(
            (activity as AuthBaseActivity).apiService.checkNicknameAvailability(
                CheckNicknameAvailabilityRpcRequest(nickname)
            ),
            object : ApiManager.SimpleCallback<CheckEmailAvailabilityRpcResponse>() {
                override fun onNext(checkEmailAvailabilityRpcResponse: CheckEmailAvailabilityRpcResponse) {
                    val response = checkEmailAvailabilityRpcResponse.result
                    if (response != null && !(response.isTaken)) {
                        updateProfile(nickname, avatar)
                    } else {
                        // A result marked as taken, or error code -32602, is reported as a taken
                        // nickname. Every other unavailable case shows the network error message.
                        if (response != null || checkEmailAvailabilityRpcResponse.errorCode == -32602) {
                            Toaster.showToast(AppUtils.getAppString(R.string.msg_nickname_already_taken))
                        } else {
                            Toaster.showToast(AppUtils.getAppString(R.string.msg_network_error))
                        }
                    }
                }

                override fun onError(throwable: Throwable) {
                    // The server refuses a taken nickname with the error -32602.
                    val taken = throwable is RpcClientException && throwable.code == -32602
                    Toaster.showToast(AppUtils.getAppString(if (taken) R.string.msg_nickname_already_taken else R.string.msg_network_error))
                }
            })
    }

    private fun onImagePicked(dialog: CreateProfileDialog, uri: Uri?) {
        if (uri != null) {
            try {
                // Decoding goes through the host activity's content resolver; an exception while
                // decoding leaves the preview and the selection as they were.
                val bitmap =
                    MediaStore.Images.Media.getBitmap(dialog.activity?.contentResolver, uri)
                if (bitmap != null) {
                    // Here avatar is the preview image view from the layout, not an Avatar model.
                    val avatar = dialog.avatar
                    avatar.setImageBitmap(bitmap)
                    setPickedBitmap(bitmap)
                }
            } catch (e: Exception) {
            }
        }
    }

    private fun setPickedBitmap(bitmap: Bitmap) {
        // Each picked image becomes a new entry at index 1, so picking twice adds two entries;
        // onAvatarClick then marks it selected, unmarks entries with other images and refreshes
        // the strip.
        selectedAvatar = Avatar(bitmap).apply {
            isPhotoPicked = true
        }
        // insert right after the placeholder item
        avatars.add(1, selectedAvatar!!)
        onAvatarClick(selectedAvatar!!)
    }

    private fun updateProfile(nickname: String, avatar: Avatar?) {
        // The callback can arrive after the dialog has detached. In that case nothing is sent. The
        // host is assumed to be an AuthBaseActivity.
        if (activity == null) return

        // Request fields are positional: the nickname, two nulls, then the avatar's photo URL and
        // image data, both null when no avatar is selected.
        ApiManager.execute(
            (activity as AuthBaseActivity).apiService.updateProfile(
                UpdateProfileRpcRequest(
                    nickname, null, null, avatar?.photoUrl, avatar?.base64
                )
            ),
            object : ApiManager.SimpleCallback<UpdateProfileRpcResponse>() {
                // The stored user is replaced before the listener is told and the dialog closes.
                override fun onNext(updateProfileRpcResponse: UpdateProfileRpcResponse) {
                    Profile.setLoggedInUser(NewProfile(updateProfileRpcResponse.newUser))
                    listener?.onProfileSaved()
                    dismissAllowingStateLoss()
                }

                override fun onError(throwable: Throwable) {
                    Toaster.showToast(AppUtils.getAppString(R.string.msg_network_error))
                }
            })
    }

    // Rebuilds avatars from scratch, dropping any picked image. The profile photo is added already
    // marked as picked, yet selectedAvatar is not set, so saving without a click sends no avatar.
    fun refreshAvatarList() {
        avatars.clear()
        avatars.add(Avatar(0, true))
        if (profile?.photo != null) {
            avatars.add(Avatar(profile.photo!!).apply {
                isPhotoPicked = true
            })
        }
        for (photo in covers) {
            avatars.add(photo)
        }
        val items = ArrayList<ListItem<*>>()
        for (avatar in avatars) {
            items.add(AvatarViewType(avatar, this))
        }
        adapter.replaceItems(items)
    }

    // The placeholder opens the image picker; an entry with a bitmap is selected by matching
    // images; any other entry is matched by photo URL, so entries with a null URL are never
    // marked. In every case the strip is rebuilt afterwards.
    override fun onAvatarClick(avatar: Avatar) {
        when {
            avatar.isPlaceholder -> {
                pickMedia.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly))
            }

            avatar.image != null -> {
                selectedAvatar = avatar
                for (avatar1 in avatars) {
                    avatar1.isPhotoPicked = avatar1.image == avatar.image
                }
                rootView?.let {
                    it.findViewById<BezelImageView>(R.id.avatar)?.let { imageView ->
                        imageView.setImageBitmap(avatar.image)
                    }
                }
            }
            else -> {
                selectedAvatar = avatar
                for (avatar1 in avatars) {
                    avatar1.isPhotoPicked = avatar1.photoUrl?.equals(avatar.photoUrl) == true
                }
                AvatarImages.loadImageWithPlaceholder(
                    context!!,
                    rootView?.findViewById<BezelImageView>(R.id.avatar),
                    avatar.photoUrl,
                    R.drawable.ic_avatar_placeholder
                )
            }
        }

        val items = ArrayList<ListItem<*>>()
        for (avatar1 in avatars) {
            items.add(AvatarViewType(avatar1, this))
        }
        adapter.replaceItems(items)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        val root = super.onCreateView(inflater, container, savedInstanceState)!!
        setupViews(root)
        return root
    }

    interface ProfileSavedListener {
        fun onProfileSaved()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_dialog_create_your_profile
    }

    // A close request from the base class dismisses the same way as the close button.
    override fun onCloseRequested() {
        dismissAllowingStateLoss()
    }

}

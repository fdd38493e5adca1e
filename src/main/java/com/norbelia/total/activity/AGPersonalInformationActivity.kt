/*
 * Shows the personal-information screen and lets the user replace their avatar. The screen starts
 * a gallery picker through the registered launcher, and the first picked image is uploaded while a
 * loading dialog shows progress. The server path that comes back is handed to the user view model.
 * User info is reloaded in onResume, so it is fetched again whenever the activity returns to the
 * foreground, including after the picker closes.
 */
package com.norbelia.total.activity

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import com.norbelia.total.R
import com.norbelia.total.image.compat.extensions.callbacks.GalleryResultCallback
import com.norbelia.total.image.gallery.entity.ScanEntity
import com.norbelia.total.image.sample.callbacks.SimpleGalleryListener
import com.norbelia.total.image.utils.GalleryUtils
import com.norbelia.total.utils.AppLogger
import com.norbelia.total.utils.FileKeys
import com.norbelia.total.viewmodel.AGFileViewModel
import com.norbelia.total.viewmodel.AGUserViewModel
import ui.PersonalInfoScreen

class AGPersonalInformationActivity : com.norbelia.total.activity.base.AGBaseActivity() {
    // ViewModels
    val userModel: AGUserViewModel by viewModels()
    val fileModel: AGFileViewModel by viewModels()

    /**
     * Log tag for the upload result.
     */
    private val tag = "AGPersonalInformationAc"

    // 画廊启动器
    private val galleryLauncher = registerForActivityResult(
        androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult(),
        GalleryResultCallback(SimpleGalleryListener(this) { entities ->
            if (entities.isNotEmpty()) {
                // An empty selection is ignored, so no upload or loading dialog starts.
                uploadAvatar(entities)
            }
        })
    )

    private fun uploadAvatar(scanEntities: List<ScanEntity>) {
        // Only the first picked entity is used; if it cannot be turned into a file, the method
        // returns before any loading is shown.
        val file = GalleryUtils.getFileFromScanEntity(this, scanEntities[0]) ?: return
        var ext = file.extension
        // A file without an extension falls back to jpg, e.g. a file named "IMG_01" uploads with
        // ext "jpg".
        if (ext.isEmpty()) ext = "jpg"
        val key = FileKeys.generateKey("image/" + "avatar_user", ext, true)

        this.showLoading(R.string.s9)

        // Success and failure both dismiss the loading dialog first. Progress calls showLoading
        // again with the same text plus a percentage, e.g. ":42%".
        fileModel.uploadFileByBig(
            this,
            this,
            file,
            key,
            { serverPath ->
                this.dismissLoading()
                AppLogger.info(tag, "new key $serverPath")
                userModel.changeAvatar(serverPath)
            },
            { errorMsg ->
                this.dismissLoading()
                ak.ToastUtils.show("${getString(R.string.V8)}:$errorMsg")
            },
            { progress ->
                this.showLoading("${getString(R.string.s9)}:$progress%")
            }
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            PersonalInfoScreen(
                userViewModel = userModel,
                galleryLauncher = galleryLauncher,
                activity = this
            )
        }
    }

    override fun onResume() {
        super.onResume()
        userModel.getUserInfo()
    }
}

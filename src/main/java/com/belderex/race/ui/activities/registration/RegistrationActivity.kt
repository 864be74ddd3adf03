/*
 * Two-step registration: send checks the six fields and passes them to the presenter. The
 * presenter's answer comes back through showPhotoChoosing, which keeps it and swaps the form for
 * the photo button. That button's listener calls chooseFromGallery or takePhoto, each behind its
 * own permission set and request code. A granted permission result calls the same entry point
 * again, and onActivityResult uploads the picked or taken photo with the kept answer.
 */
package com.belderex.race.ui.activities.registration

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.MimeTypeMap
import android.widget.EditText

import com.belderex.race.R
import com.belderex.race.data.models.RegistrationAnswer
import com.belderex.race.ext.text.string
import com.belderex.race.ext.ui.chooseFromGallery
import com.belderex.race.ext.ui.isEmptyString
import com.belderex.race.ext.ui.takePhoto
import com.belderex.race.ext.ui.visible
import com.belderex.race.ext.ui.withPermissions
import com.belderex.race.ui.base.BaseMvpActivity
import com.belderex.race.util.Utils

import java.io.File

/**
 * The camera set is the gallery set plus CAMERA.
 */
internal val PERMISSIONS_CAMERA = arrayOf(
  Manifest.permission.CAMERA,
  Manifest.permission.WRITE_EXTERNAL_STORAGE,
  Manifest.permission.READ_EXTERNAL_STORAGE
)

/**
 * The request codes differ so the two permission results can be told apart.
 */
private const val REQUEST_CAMERA = 3846

internal val PERMISSIONS_GALLERY = arrayOf(
  Manifest.permission.WRITE_EXTERNAL_STORAGE,
  Manifest.permission.READ_EXTERNAL_STORAGE
)

private const val REQUEST_GALLERY = 3847

/**
 * Registration form, then the photo step: opened for a result from the menu, it closes with
 * RESULT_OK once the photo is uploaded.
 */
class RegistrationActivity : BaseMvpActivity<RegistrationMvp.Presenter, RegistrationMvp.View>(),
  RegistrationMvp.View {

  override val layoutRes: Int = R.layout.activity_registration

  /**
   * The order matters: send passes the texts by position, name first and team last.
   */
  private val fieldIds = intArrayOf(
    R.id.nameEditText, R.id.surnameEditText, R.id.carEditText,
    R.id.engineEditText, R.id.cityEditText, R.id.teamEditText
  )

  /**
   * Set by showPhotoChoosing and sent with both kinds of upload.
   */
  private var registrationAnswer: RegistrationAnswer? = null

  /** Where the camera writes the photo. */
  private var photoPath: String? = null

  override fun createPresenter(): RegistrationMvp.Presenter = RegistrationPresenter()

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    findViewById<View>(R.id.sendTextView).setOnClickListener { send() }
    findViewById<View>(R.id.photoTextView).setOnClickListener(PhotoChoiceListener(this))
  }

  private fun send() {
    val fields = fieldIds.map { findViewById<EditText>(it).string }.toTypedArray()
    // When isEmptyString holds, a message is shown and nothing reaches the presenter.
    if (fields.isEmptyString()) {
      showMessage(R.string.fill_all_fields)
      return
    }
    presenter?.registration(fields[0], fields[1], fields[2], fields[3], fields[4], fields[5])
  }

  override fun showPhotoChoosing(registrationAnswer: RegistrationAnswer) {
    this.registrationAnswer = registrationAnswer
    findViewById<View>(R.id.formLayout).visible(false)
    findViewById<View>(R.id.photoTextView).visible(true)
  }

  internal fun chooseFromGallery() {
    withPermissions(PERMISSIONS_GALLERY, REQUEST_GALLERY) { chooseFromGallery(REQUEST_GALLERY) }
  }

  internal fun takePhoto() {
    // The path takePhoto returns is kept for the REQUEST_CAMERA result, by which time the camera
    // has written the file.
    withPermissions(PERMISSIONS_CAMERA, REQUEST_CAMERA) { photoPath = takePhoto(REQUEST_CAMERA) }
  }

  override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    when {
      // Each check gets its own code along with the received one; after a grant, the same entry
      // point runs again and goes through withPermissions once more.
      Utils.checkIfAllPermissionsGranded(REQUEST_GALLERY, requestCode, grantResults) -> chooseFromGallery()
      Utils.checkIfAllPermissionsGranded(REQUEST_CAMERA, requestCode, grantResults) -> takePhoto()
    }
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    // A cancelled picker or camera uploads nothing.
    if (resultCode != Activity.RESULT_OK) return
    when (requestCode) {
      // A gallery pick carries a content Uri in data, which is copied to a file first; with no
      // Uri, nothing is uploaded.
      REQUEST_GALLERY -> data?.data?.let { presenter?.uploadToServer(registrationAnswer, copyToFile(it).absolutePath) }
      REQUEST_CAMERA -> presenter?.uploadToServer(registrationAnswer, photoPath)
    }
  }

  /**
   * A gallery pick is a content Uri: the upload needs a file, named with the picture's extension.
   */
  private fun copyToFile(uri: Uri): File {
    // The extension comes from the Uri's MIME type, so image/png gives photo.png, and it falls
    // back to jpg when the type is unknown.
    val extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(contentResolver.getType(uri)) ?: "jpg"
    // Each pick with the same extension overwrites the same file in cacheDir.
    val file = File(cacheDir, "photo.$extension")
    contentResolver.openInputStream(uri)!!.use { input -> file.outputStream().use { input.copyTo(it) } }
    return file
  }

  override fun successfulUploadedPhoto() {
    // The result is set before finish so that the menu receives RESULT_OK.
    setResult(Activity.RESULT_OK)
    finish()
  }
}

/*
 * On each click, builds a new full-screen dialog from the photo layout whose two text items hand
 * control to the registration activity (gallery or camera) and then dismiss the dialog.
 */
package com.belderex.race.ui.activities.registration

import android.app.Dialog
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.belderex.race.R

/**
 * Открытие диалогового окна для выбора фотографии
 */
internal class PhotoChoiceListener(private val activity: RegistrationActivity) : View.OnClickListener {

    override fun onClick(view: View) {
        //диалоговое   окно выбора фотографии
        val dialog = Dialog(activity, R.style.AisDialog)
        // The window is stretched to fill the screen; if the dialog has no window, the layout call
        // is skipped.
        dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        dialog.setContentView(R.layout.dialog_photo)

        dialog.findViewById<TextView>(R.id.galleryTextView).setOnClickListener {
            activity.chooseFromGallery()//открытние галлереи
            dialog.dismiss()//закрытие
        }

        dialog.findViewById<TextView>(R.id.takePhotoTextView).setOnClickListener {
            activity.takePhoto()//съемка фото
            dialog.dismiss()//закрытие
        }

        dialog.show()//открытие
    }

}

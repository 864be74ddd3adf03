/*
 * Contract between the registration screen and its presenter: registration sends six text fields,
 * the view gets the returned answer to offer photo choosing, and uploadToServer ends in
 * successfulUploadedPhoto.
 */
package com.belderex.race.ui.activities.registration

import com.belderex.race.data.models.RegistrationAnswer
import com.belderex.race.mvp.base.BaseMvp

interface RegistrationMvp {
  interface View : BaseMvp.View{

      fun showPhotoChoosing(registrationAnswer: RegistrationAnswer)

      fun successfulUploadedPhoto()
  }

  interface Presenter : BaseMvp.Presenter<View> {
      fun registration(
          user: String, surname: String,
          car: String, size: String,
          city: String, team: String
      )

      fun uploadToServer(
          registrationAnswer: RegistrationAnswer?,
          photoPath: String?
      )
  }
}

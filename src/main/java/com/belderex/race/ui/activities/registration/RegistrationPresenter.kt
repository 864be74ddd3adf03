package com.belderex.race.ui.activities.registration

import com.belderex.race.data.models.RegistrationAnswer
import com.belderex.race.mvp.base.BasePresenterImpl

/**
 * Класс обрабатывающий изменения, происходящие в модели и обновляющий View
 */
class RegistrationPresenter : BasePresenterImpl<RegistrationMvp.View>(), RegistrationMvp.Presenter {

    //метод регистрации
    override fun registration(
        user: String, surname: String,
        car: String, size: String,
        city: String, team: String
    ) {
        //вызов API-метода
        apiClient.registration(
            user,
            surname,
            car,
            size,
            city,
            team
        ).invoke {
            // The id is saved before the view is told, so it is stored even when the view has
            // already detached.
            preferences.id = it.id
            // With no attached view the result is dropped, and photo choosing is not shown.
            view?.showPhotoChoosing(it)//отображение выбора фотографии
        }
    }

    //метод для загрузки фото
    override fun uploadToServer(registrationAnswer: RegistrationAnswer?, photoPath: String?) {
        //загрузка на сервер фотографий
        apiClient.uploadToServer(
            registrationAnswer,
            photoPath
        ).invoke {
            //после успешной загрузки фотографий
            view?.successfulUploadedPhoto()//вызов из View
        }
    }

}

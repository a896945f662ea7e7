/*
 * Loads the program list for the main activity inside viewModelScope and exposes the outcome as
 * LiveData. The value stays null until a load finishes, then becomes true only if loading
 * succeeded and AppConfig reports ready. A toast reports success or the failure detail, and
 * cancelLoad cancels the latest job.
 */
package org.dravenex.szmjtv.activity

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope

import app.attrs.AppConfig
import app.device.HttpClient
import app.text.showToast

import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

import org.dravenex.szmjtv.MyApp

class MainActivityViewModel : ViewModel() {
	val resultLiveData = MutableLiveData<Boolean?>(null)
	/**
	 * This holds the most recently launched load so that cancelLoad can cancel it.
	 */
	private var loadJob: Job? = null
	fun cancelLoad() {
		loadJob?.cancel()
	}

	fun loadData() {
		loadJob = viewModelScope.launch {
			val result = HttpClient.loadPrograms()
			// Posting is skipped if the job was cancelled by the time loadPrograms returned.
			if (isActive) {
				resultLiveData.postValue(result.first && AppConfig.isReady())
			}
			// result.second sits inside the else branch, so the detail text appears only when
			// result.first is false.
			MyApp.appContext.showToast(
				"加载节目结果：" + if (result.first) "成功" else "失败\n详细信息：" + result.second
			)
		}
	}


	/**
	 * Lets ViewModelProvider build this view model, which has no constructor arguments; the cast
	 * assumes modelClass is MainActivityViewModel.
	 */
	class Factory : ViewModelProvider.NewInstanceFactory() {
		@Suppress("UNCHECKED_CAST")
		override fun <T : ViewModel> create(modelClass: Class<T>): T {
			return MainActivityViewModel() as T
		}

	}
}

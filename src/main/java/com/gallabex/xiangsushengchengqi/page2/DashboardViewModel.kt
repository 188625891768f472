/*
 * Holds one LiveData string, seeded with a fixed text, which it exposes read-only as text.
 */
package com.gallabex.xiangsushengchengqi.page2

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class DashboardViewModel : ViewModel() {

    private val _text = MutableLiveData<String>().apply {
        value = "This is dashboard Fragment"
    }
    val text: LiveData<String> = _text
}

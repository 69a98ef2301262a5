/*
 * Exposes a fixed placeholder string as read-only LiveData, keeping the mutable holder private to
 * this class.
 */
package ru.torsanor.callprotection.ui.home

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class HomeViewModel : ViewModel() {

    private val _text = MutableLiveData<String>().apply {
        value = "This is home Fragment"
    }
    val text: LiveData<String> = _text
}

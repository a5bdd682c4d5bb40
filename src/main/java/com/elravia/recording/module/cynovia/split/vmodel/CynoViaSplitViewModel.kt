package com.elravia.recording.module.cynovia.split.vmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.elravia.recording.module.database.objects.XsrdAudioEntity
import executor.AsyncExecutor
import player.AudioPlayer
import store.AudioEntityStore

class CynoViaSplitViewModel : ViewModel(), AudioPlayer.Listener<XsrdAudioEntity> {

  /**
   * Drops repeated calls while a query is running. The flag is cleared in the completion block.
   */
  private var querying = false
  private val audioController = AudioPlayer<XsrdAudioEntity>()
  private val playState = MutableLiveData<Pair<XsrdAudioEntity?, Boolean>>()
  private val audioList = MutableLiveData<List<XsrdAudioEntity>?>()

  init {
    audioController.setListener(this)
  }

  fun queryAll() {
    if (querying) {
      return
    }
    querying = true
    AsyncExecutor.executeThen({
      val fullList = AudioEntityStore.getAll()
      val list = ArrayList<XsrdAudioEntity>()
      // A null or empty store result still posts an empty list, never null.
      if (!fullList.isNullOrEmpty()) {
        for (item in fullList) {
          // Hidden entries are left out of the list.
          if (!item.isHidden) {
            list.add(item)
          }
        }
      }
      audioList.postValue(list)
    }, {
      querying = false
    })
  }

  fun getAudioList(): LiveData<List<XsrdAudioEntity>?> {
    return audioList
  }

  fun playAudio(entity: XsrdAudioEntity?) {
    audioController.play(entity)
  }

  fun stopPlaying() {
    audioController.stop()
  }

  fun getPlayState(): LiveData<Pair<XsrdAudioEntity?, Boolean>> {
    return playState
  }

  override fun onPlayStart(entity: XsrdAudioEntity?) {
    // The pair holds the entity and whether it is playing: true on start, false on stop.
    playState.postValue(Pair(entity, true))
  }

  override fun onPlayStop(entity: XsrdAudioEntity?) {
    playState.postValue(Pair(entity, false))
  }

  override fun onCleared() {
    audioController.playNext()
  }

  fun isPlayable(entity: XsrdAudioEntity?): Boolean {
    // A null entity is never playable.
    val value = entity ?: return false
    return audioController.canPlay(value)
  }
}

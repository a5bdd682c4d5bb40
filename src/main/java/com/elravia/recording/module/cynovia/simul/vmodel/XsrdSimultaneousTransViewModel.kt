/*
 * Backs a simultaneous-translation screen: it translates text through a remote call and saves a
 * recording together with its source and translated text. Outcomes reach observers through two
 * LiveData fields that are filled with postValue from callbacks, so null stands for failure.
 * Saving runs in a fixed order: source text file, translated text file, audio conversion, then the
 * database row. When a step fails, the files made before it are removed.
 */
package com.elravia.recording.module.cynovia.simul.vmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.dordenia.common.utils.FileUtils
import com.elravia.recording.home.helper.AudioFileHelper
import com.elravia.recording.module.basetool.objects.XsrdLanguageData
import com.elravia.recording.module.constant.XsrdAudioFormat
import com.elravia.recording.module.constant.XsrdFuncType
import com.elravia.recording.module.database.objects.XsrdAudioEntity
import com.elravia.recording.module.remoted.objects.XsrdBaiTransResult
import com.elravia.recording.module.storefile.StorageDirectories
import converter.AudioConverter
import executor.AsyncExecutor
import media.AudioInfoHelper
import store.AudioEntityStore
import textfile.TextFileWriter
import remote.ResultCallback
import remote.RemoteApiClient
import java.io.File

class XsrdSimultaneousTransViewModel : ViewModel() {

  private val transResult = MutableLiveData<XsrdBaiTransResult?>()
  /**
   * Gets a value only after conversion has started: the saved entity on success, or null when
   * conversion fails.
   */
  private val savedEntity = MutableLiveData<XsrdAudioEntity?>()

  /**
   * Empty text or a missing language posts null without any remote call, and a remote failure also
   * posts null, so observers cannot tell the two apart.
   */
  fun translate(text: String?, fromLanguage: XsrdLanguageData?, toLanguage: XsrdLanguageData?) {
    if (text.isNullOrEmpty() || fromLanguage == null || toLanguage == null) {
      transResult.postValue(null)
      return
    }
    RemoteApiClient.translate(text, fromLanguage.code, toLanguage.code,
        object : ResultCallback<XsrdBaiTransResult> {
          override fun onSuccess(data: XsrdBaiTransResult) {
            transResult.postValue(data)
          }

          override fun onFailure(code: Int, message: String?) {
            transResult.postValue(null)
          }
        })
  }

  fun getTransResult(): LiveData<XsrdBaiTransResult?> {
    return transResult
  }

  /**
   * A true result only means conversion has started. The real outcome arrives later through
   * savedEntity. Early false returns post nothing there.
   */
  fun savePcmFile(srcFile: File?, srcText: String?, transText: String?, toFormat: XsrdAudioFormat = XsrdAudioFormat.MP3): Boolean {
    if (srcFile == null || !srcFile.exists()) {
      return false
    }
    val srcFilePath = srcFile.absolutePath

    // 生成用于保存原文文字的文件
    val textFile = AudioFileHelper.createTextFile(srcFilePath, StorageDirectories.getDefaultDir(), XsrdFuncType.SIMULTANEOUS)
    if (textFile == null) {
      return false
    }
    val saveTextResult = TextFileWriter.write(srcText, textFile)
    if (!saveTextResult) {
      return false
    }

    // 生成用于保存译文文字的文件
    val transTextFile = AudioFileHelper.createTransFile(srcFile.absolutePath, StorageDirectories.getDefaultDir(), XsrdFuncType.SIMULTANEOUS)
    if (transTextFile == null) {
      FileUtils.deleteFile(textFile)
      return false
    }
    val saveTranTextResult = TextFileWriter.write(transText, transTextFile)
    if (!saveTranTextResult) {
      FileUtils.deleteFile(textFile)
      FileUtils.deleteFile(transTextFile)
      return false
    }

    // 生成用于保存录音文件的文件
    val destFile = AudioFileHelper.createAudioFile(srcFile.absolutePath, StorageDirectories.getOutputDir(), toFormat, XsrdFuncType.SIMULTANEOUS)
    if (destFile == null) {
      FileUtils.deleteFile(textFile)
      FileUtils.deleteFile(transTextFile)
      return false
    }
    val destFilePath = destFile.absolutePath

    val command = AudioConverter.buildCommand(srcFilePath, destFilePath)
    // This callback runs after convert is called. The source file is deleted whether conversion
    // succeeds or fails.
    AudioConverter.convert(command) { success ->
      if (success) {
        saveInDatabase(destFile, textFile, transTextFile)
      } else {
        FileUtils.deleteFile(textFile)
        FileUtils.deleteFile(transTextFile)
        savedEntity.postValue(null)
      }
      // saveInDatabase reads only destFile and the two text files, so the source can be removed
      // right after that work is scheduled.
      FileUtils.deleteFile(srcFile)
    }
    return true
  }

  fun getSavedEntity(): LiveData<XsrdAudioEntity?> {
    return savedEntity
  }

  /**
   * Builds and stores the entity on AsyncExecutor rather than the caller's thread. One clock
   * reading fills both timestamps, so a new row has createTime equal to updateTime.
   */
  fun saveInDatabase(destFile: File, textFile: File, transTextFile: File) {
    AsyncExecutor.execute {
      val now = System.currentTimeMillis()
      val entity = AudioEntityStore.newEntity().apply {
        fileHash = AudioInfoHelper.getFileHash(destFile.absolutePath)
        fileName = destFile.name
        filePath = destFile.absolutePath
        fileSize = destFile.length()
        duration = AudioInfoHelper.getDuration(destFile.absolutePath)
        createTime = now
        updateTime = now
        audioType = 16
        textPath = textFile.absolutePath
        transPath = transTextFile.absolutePath
      }
      AudioEntityStore.save(entity)
      // Posting comes after save, so observers see the entity only once the store call has
      // returned.
      savedEntity.postValue(entity)
    }
  }
}

/*
 * Shows the text held by PolyphonicManager with polyphonic characters highlighted as clickable
 * spans, and lets the user pick a reading for each through PinYinChooseDialog. Clicking a
 * character looks up its phonetics in PolyphonicManager.polyphonicMap and pairs them by index with
 * pinyin4j readings. It then opens the dialog with a PinyinChoose holding the position, word, pair
 * list and extra data. PolyphonicChooseListener handles the pick. startFrom opens the screen with
 * request code 83023, and the confirm button returns result code 83024.
 */
package com.zalnevan.recording.module.text.act

import android.app.Activity
import android.content.Intent
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View

import androidx.fragment.app.FragmentManager
import androidx.viewbinding.ViewBinding

import com.app.recording.databinding.ActivityPolyphonicBinding
import com.app.recording.module.text.act.PolyphonicChooseListener
import com.app.recording.module.text.manager.OnPolyphonicClickListener
import com.app.recording.module.text.manager.PinYinManager
import com.zalnevan.recording.module.text.data.ExtraPosition
import com.zalnevan.recording.module.text.data.KeyExtraPosition
import com.zalnevan.recording.module.text.data.PinYinEntity
import com.zalnevan.recording.module.text.data.PinyinChoose
import com.zalnevan.recording.module.text.manager.PolyphonicManager
import com.zalnevan.recording.module.text.widget.PinYinChooseDialog
import com.lib.common.app.utils.ActivityUtils
import com.lib.common.listener.SafeClickListener
import com.lib.common.log.Logger
import com.dordenia.common.app.KiiBaseActivity

import net.sourceforge.pinyin4j.PinyinHelper
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination

class PolyphonicActivity : KiiBaseActivity() {

    override fun inflateBinding(inflater: LayoutInflater): ViewBinding? = ActivityPolyphonicBinding.inflate(inflater)


    override fun initViews() {
        (getBinding() as ActivityPolyphonicBinding).actPolyIvBack.setOnClickListener(object : SafeClickListener() {
            override fun onSafeClick(v: View?) {
                ActivityUtils.finishSafety(this@PolyphonicActivity)
            }
        })

        (getBinding() as ActivityPolyphonicBinding).actPolyBtnSure.setOnClickListener(object : SafeClickListener() {
            override fun onSafeClick(v: View?) {
                val intent = Intent()
                // The Intent carries no extras, so the result code alone tells the caller that the
                // user confirmed.
                setResult(83024, intent)
                ActivityUtils.finishSafety(this@PolyphonicActivity)
            }
        })
    }

    override fun loadData() {
        // The text comes from PolyphonicManager, not from the launching Intent.
        renderText(PolyphonicManager.text)
    }

    override fun statusBarView(): View {
        return (getBinding() as ActivityPolyphonicBinding).actPolyStatusView
    }


    fun renderText(text: String?) {
        try {
            // highlightPolyphonic builds the spanned text with this click callback per character;
            // LinkMovementMethod, set below, is what lets the TextView send taps to those spans.
            val builder = PolyphonicManager.highlightPolyphonic(text, object : OnPolyphonicClickListener {
                override fun onPolyphonicClick(keyExtraPosition: KeyExtraPosition) {
                    // A click can arrive while the activity is finishing, and then no dialog is
                    // built.
                    if (!isActivityAlive()) {
                        return
                    }
                    if (keyExtraPosition.key == null) {
                        return
                    }
                    val keyChar: Char = keyExtraPosition.key!!
                    val polyphonicMap = PolyphonicManager.polyphonicMap
                    val pinYinList: ArrayList<PinYinEntity>
                    // With no map the dialog still opens, but its reading list is empty.
                    if (polyphonicMap.isNullOrEmpty()) {
                        pinYinList = ArrayList()
                    } else {
                        val phonetics = polyphonicMap[keyChar]
                        pinYinList = ArrayList()
                        // 汉字转拼音，非汉字或转换失败时为空数组
                        val pinyinArray: Array<String> = try {
                            // Only a character in the CJK range U+4E00 to U+9FA5 is converted;
                            // digits, Latin letters and punctuation get an empty array.
                            if (Regex("[\\u4e00-\\u9fa5]+").matches(keyChar.toString())) {
                                val array = PinyinHelper.toHanyuPinyinStringArray(keyChar, PinYinManager.format)
                                if (!array.isNullOrEmpty()) {
                                    for (pinyin in array) {
                                        Logger.d("PinYinManager", "$keyChar: $pinyin")
                                    }
                                }
                                array
                            } else {
                                arrayOf()
                            }
                        } catch (e: BadHanyuPinyinOutputFormatCombination) {
                            e.printStackTrace()
                            Logger.d("PinYinManager", "\u5b57\u7b26\u4e0d\u80fd\u8f6c\u6210\u6c49\u8bed\u62fc\u97f3")
                            arrayOf()
                        }
                        // Pairs are built only when both lists have the same length. Two phonetics
                        // and two pinyin strings give two entities, while two against three give
                        // none and leave the list empty.
                        if (phonetics != null && phonetics.isNotEmpty() && phonetics.size == pinyinArray.size) {
                            for (index in phonetics.indices) {
                                val entity = PinYinEntity()
                                entity.pinyin = pinyinArray[index]
                                entity.phonetic = phonetics[index]
                                pinYinList.add(entity)
                            }
                        }
                    }
                    val choose = PinyinChoose()
                    val position: ExtraPosition? = keyExtraPosition.extraPosition
                    // A missing extraPosition defaults the position to 0 and the extra to null.
                    choose.position = position?.position ?: 0
                    choose.word = keyExtraPosition.key!!.toString()
                    choose.pinyinList = pinYinList
                    choose.extra = keyExtraPosition.extraPosition?.extra
                    // Checked again right before showing, so the DialogFragment is not shown
                    // through the fragment manager of a dead activity.
                    if (isActivityAlive()) {
                        val dialog = PinYinChooseDialog(choose)
                        // The listener gets the same PinyinChoose instance as the dialog, so both
                        // see any change to it.
                        dialog.setOnPinYinChooseListener(PolyphonicChooseListener(this@PolyphonicActivity, choose))
                        val manager: FragmentManager = supportFragmentManager
                        dialog.show(manager, "pinyin_choose")
                    }
                }
            })
            (getBinding() as ActivityPolyphonicBinding).actPolyTvText.movementMethod = LinkMovementMethod.getInstance()
            (getBinding() as ActivityPolyphonicBinding).actPolyTvText.text = builder
        } catch (e: Throwable) {
            // Any failure while building or applying the text is logged, and the text view keeps
            // its earlier content.
            Logger.e("Utils.runSafety", e)
        }
    }



    override fun enableImmersive(): Boolean {
        return true
    }

    companion object{
        /**
         * JvmStatic lets Java callers use this as a plain static method. A null activity is
         * ignored, and a launch failure such as ActivityNotFoundException is logged instead of
         * thrown.
         */
        @JvmStatic
        fun startFrom(activity: Activity?) {
            if (activity != null) {
                try {
                    activity.startActivityForResult(Intent(activity, PolyphonicActivity::class.java), 83023)
                } catch (e: Throwable) {
                    Logger.e("Utils.runSafety", e)
                }
            }
        }
    }
}

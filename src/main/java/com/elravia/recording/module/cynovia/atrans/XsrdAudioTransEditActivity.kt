/*
 * The caller passes edit_text in the intent and edit_position in the arguments. Confirm returns
 * RESULT_OK with the edited text and that same position, so the caller can put the text back into
 * the right row.
 */
package com.elravia.recording.module.cynovia.atrans

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import app.recording.binding.AudioTransEditBinding
import click.DebouncedClickListener
import com.dordenia.common.app.KiiBaseActivity

/**
 * Edits the source text of one translation row: "edit_text" and "edit_position" come in and go
 * back on confirm; cancel returns no result.
 */
class XsrdAudioTransEditActivity : KiiBaseActivity<AudioTransEditBinding>() {

    /**
     * Stays -1 when no position was passed, and is sent back as is.
     */
    private var position = -1

    override fun createBinding(inflater: LayoutInflater): AudioTransEditBinding = AudioTransEditBinding.inflate(inflater)

    override fun getStatusBarView(): View = binding.statusBar

    override fun isLightStatusBar(): Boolean = true

    override fun onReadArguments(bundle: Bundle?) {
        position = bundle?.getInt("edit_position", -1) ?: -1
    }

    override fun initViews() {
        binding.editView.setText(intent?.getStringExtra("edit_text"))
        binding.titleCancel.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View?) {
                finish()
            }
        })
        binding.titleConfirm.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View?) {
                // An empty field returns an empty string rather than null.
                val data = Intent().putExtra("edit_text", binding.editView.text?.toString()).putExtra("edit_position", position)
                setResult(RESULT_OK, data)
                finish()
            }
        })
    }
}

/*
 * Handles the true/false outcome of an audio split that wrote two output files. On success it
 * splits both output paths into name and suffix pairs. It then builds an Observable from
 * SplitResultSource and hands its results to SplitResultConsumer or SplitErrorConsumer, and all
 * three share the four Ref boxes created here. On failure it shows a toast and deletes each output
 * file whose path is non-empty.
 */
package com.zalnevan.recording.module.split.mvvm

import com.app.recording.base.utils.FileUtils
import com.app.recording.module.split.mvvm.AudioSplitViewModel
import com.app.recording.module.split.mvvm.SplitErrorConsumer
import com.app.recording.module.split.mvvm.SplitResultConsumer
import com.app.recording.module.split.mvvm.SplitResultSource
import com.lib.common.log.Logger
import io.reactivex.internal.functions.Functions
import io.reactivex.internal.operators.observable.ObservableCreate
import java.io.File
import kotlin.jvm.internal.Ref

/**
 * 剪切结果回调
 */
class SplitResultCallback(private val viewModel: AudioSplitViewModel, private val splitPath1:String?, private val splitPath2 :String?): (Boolean) -> Unit{
    override fun invoke(p1: Boolean) {
        if (p1){
            Logger.d("AudioSplitViewModel","split onFinish")

            val pairRaw: Pair<String, String>? = FileUtils.splitNameAndSuffix(splitPath1)
            val pair: Pair<String, String>? = FileUtils.splitNameAndSuffix(splitPath2)
            // If either path gives no name and suffix pair, only a toast is shown and nothing is
            // subscribed.
            if (pairRaw == null || pair == null) {
                viewModel.showToast("分割失败")
                return
            }
            // 两段分割结果的状态，由数据源写入，由结果回调读取
            val firstSuccess = Ref.BooleanRef()
            val secondSuccess = Ref.BooleanRef()
            val firstResult = Ref.ObjectRef<String>()
            val secondResult = Ref.ObjectRef<String>()
            // The same Ref instances go to both source and consumer, so values the source writes
            // during emission are what the consumer reads.
            val observable = ObservableCreate(SplitResultSource(firstResult, pairRaw, splitPath1, firstSuccess, secondResult, pair, splitPath2, secondSuccess))
            observable
                .i(g.a.t.a.a_2.a())
                .l(g.a.b0.a_2.b)
                .j(SplitResultConsumer(firstSuccess, secondSuccess, viewModel, firstResult, secondResult), SplitErrorConsumer(viewModel), Functions.c, Functions.d)
        }else{
            Logger.d("AudioSplitViewModel","split onError")
            viewModel.showToast("分割失败")
            //出现问题，删除分割文件
            if (!splitPath1.isNullOrEmpty()){
                FileUtils.deleteFile(File(splitPath1))
            }
            if (!splitPath2.isNullOrEmpty()){
                FileUtils.deleteFile(File(splitPath2))
            }
        }
    }
}
